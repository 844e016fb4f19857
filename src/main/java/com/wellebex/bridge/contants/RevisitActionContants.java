package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:复诊卡Action常量定义
 */
public enum RevisitActionContants {

    // 购买复诊卡
    ACTION_REVISIT_BUYCARD_DETAIL_V1(1, "RevisitBugCardActivity"),
    // 个性化服务
    ACTION_REVISIT_CUSTOM_SERVICE_V1(1, "RevisitCustomServiceActivity"),
    // 复诊卡支付成功
    ACTION_REVISIT_PAY_SUCCESS_V1(1, "RevisitPaySuccessActivity");

    /**
     * Module segment; ACTION_REVISIT_BUYCARD_DETAIL_V1 becomes "<package>.revisit.a1.RevisitBugCardActivity".
     */
    private static final String MODULE_NAME = "revisit";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private RevisitActionContants(int version, String activityName)
    {
        // The segment is "a" plus the int version, so the _V1 constants still produce
        // "revisit.a1", not "v1". An exception here fails the whole enum's initialization.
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
