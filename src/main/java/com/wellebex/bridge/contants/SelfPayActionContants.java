/*
 * Builds the action strings for the self-payment and hospital fee screens, all under the single
 * "selfpay" module segment. Each is fixed at enum load and returned by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum SelfPayActionContants
{
    ACTION_SELFPAY_ENTRY_A1(1, "SelfPayEntryActivity"),
    ACTION_SELFPAY_LIST_A1(1, "SelfPayListActivity"),
    //缴费详情
    ACTION_SELFPAY_ITEM_DETAIL_A1(1, "SelfPayItemDetailActivity"),
    //医院缴费列表
    ACTION_HISFEE_LIST_A1(1, "HisFeeListActivity"),
    //医院缴费详情
    ACTION_HISFEE_ITEM_DETAIL_A1(1, "HisFeeItemDetailActivity"),
    ACTION_SELFPAY_A1(1,"SelfPayActivity"),

    //自助缴费结果界面
    ACTION_SELFPAY_RESULT_A1(1, "SelfPayResultActivity"),
    /**
     * Last constant, closed by the semicolon, so adding one after it means turning this semicolon
     * into a comma.
     */
    ACTION_SELFPAY_SENDSMS_A1(1, "SelfPaySendSmsActivity");

    private static final String MODULE_NAME = "selfpay";

    private SelfPayActionContants(int version, String activityName)
    {
        // The HisFee constants also use this segment. For example, ACTION_HISFEE_LIST_A1 gives the
        // package name plus ".selfpay.a1.HisFeeListActivity".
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
