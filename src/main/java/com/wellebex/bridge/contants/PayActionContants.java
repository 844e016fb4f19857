/*
 * Holds the action strings for two payment screens. Each is built once from the package name, the
 * "pay" module, "a1" and the activity name, and is read through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:支付相关Action常量定义
 */
public enum PayActionContants
{
    // 支付页面
    ACTION_PAY_WEB_A1(1, "PayWebViewActivity"),
    // 通用支付页面
    ACTION_PAY_COMMON_A1(1, "CommonPayActivity");


    private static final String MODULE_NAME = "pay";

    private PayActionContants(int version, String activityName)
    {
        // For example, ACTION_PAY_COMMON_A1 becomes the package name plus
        // ".pay.a1.CommonPayActivity".
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    public String val()
    {
        return actionName;
    }

    private String actionName;
}
