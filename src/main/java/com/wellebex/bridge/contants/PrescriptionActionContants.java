/*
 * Builds the action strings for the prescription screens under the "prescription" module segment.
 * val() returns the string fixed when the enum loaded.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:处方相关Action常量定义
 */
public enum PrescriptionActionContants
{
    // 处方入口
    ACTION_PRESCRIPTION_ENTRY_A1(1, "PrescriptionEntryActivity"),
    // 待支付列表
    ACTION_PRESCRIPTION_LIST_A1(1, "PrescriptionUnpaidListActivity"),
    // 处方历史记录
    ACTION_PRESCRIPTION_HISTORY_A1(1, "PrescriptionListActivity"),
    // 处方详情
    ACTION_PRESCRIPTION_ITEM_DETAIL_A1(1, "PrescriptionItemDetailActivity"),
    /**
     * Ends the constant list, and the comma before it lets entries be appended without editing the
     * previous line.
     */
    ;

    private static final String MODULE_NAME = "prescription";

    private PrescriptionActionContants(int version, String activityName)
    {
        // Example: ACTION_PRESCRIPTION_HISTORY_A1 gives the package name plus
        // ".prescription.a1.PrescriptionListActivity", so the constant name and the activity name
        // differ.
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
