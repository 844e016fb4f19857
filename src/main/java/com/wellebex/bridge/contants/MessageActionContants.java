package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:消息Action常量定义
 */
public enum MessageActionContants {

    // 系统消息列表
    ACTION_MESSAGE_SYSTEM_LIST_A1(1, "MessageSysListActivity"),
    // 系统消息详情（公告）
    ACTION_MESSAGE_SYSTEM_DETAIL_A1(1, "MessageSysDetailActivity"),
    // 咨询消息列表
    ACTION_MESSAGE_CONSULATION_LIST_A1(1, "MessageConsListActivity"),
    // 我的医生
    ACTION_MESSAGE_MYDOC_LIST_A1(1, "MessageMyDocLisActivity"),
    // 点击通知唤起应用的广播
    ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1(1, "BringToFrontReceiver");

    /**
     * Module segment; ACTION_MESSAGE_SYSTEM_LIST_A1 becomes "<package>.message.a1.MessageSysListActivity".
     */
    private static final String MODULE_NAME = "message";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private MessageActionContants(int version, String activityName)
    {
        // BringToFrontReceiver gets the same pattern as the activities:
        // "<package>.message.a1.BringToFrontReceiver". An exception here aborts initialization of
        // the whole enum.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string built once at enum load.
     */
    public String val()
    {
        return actionName;
    }

    /**
     * Written only by the constructor.
     */
    private String actionName;
}
