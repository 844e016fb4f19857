/*
 * Builds the action strings for the card-issuing screens. Although the activities are named
 * PatientCard..., every string uses the "transact" module segment, fixed at enum load and read
 * through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum TransactActionContants
{
    ACTION_TRANSACT_A1(1, "PatientCardRecordActivity"), // 办卡入口
    ACTION_PATIENT_RECORD_AREA_A1(1, "PatientCardRecordAreaChooseActivity"),//选择区域
    ACTION_PATIENT_RECORD_ADDRESS_A1(1, "PatientCardRecordAddressActivity"), // 输入地址
    ACTION_PATIENT_RECORD_SUCCESS_A1(1, "PatientCardRecordSuccessActivity"),//办卡费用支付成功

    ;

    private static final String MODULE_NAME = "transact";

    private TransactActionContants(int version, String activityName)
    {
        // Example: ACTION_PATIENT_RECORD_AREA_A1 yields the package name plus
        // ".transact.a1.PatientCardRecordAreaChooseActivity", not a ".patient." path.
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
