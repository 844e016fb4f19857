package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:排队叫号Action常量定义
 */
public enum QueueActionContants {

    // 排队叫号条件选择
    ACTION_QUEUE_CONDITION_SELECT_A1(1, "QueueConditionSelectActivity"),
    // 排队叫号列表
    ACTION_QUEUE_LIST_A1(1, "QueueListActivity"),
    // 叫号提醒
    ACTION_QUEUE_ALERT_A1(1, "QueueAlertActivity");

    /**
     * Module segment; ACTION_QUEUE_CONDITION_SELECT_A1 becomes "<package>.queue.a1.QueueConditionSelectActivity".
     */
    private static final String MODULE_NAME = "queue";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private QueueActionContants(int version, String activityName)
    {
        // The segment is "a" plus the version argument, giving "a1" for all three constants. If
        // this throws, QueueActionContants cannot initialize, and later uses fail too.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string built at enum load.
     */
    public String val()
    {
        return actionName;
    }

    /**
     * Assigned only in the constructor.
     */
    private String actionName;
}
