/*
 * Builds the action strings for the report screens under the "report" module segment, one per
 * constant. Each is fixed at enum load and returned by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ReportActionContants
{
    /**
     * The activity name passed here becomes the last dotted segment of the action string.
     */
    ACTION_REPORT_ENTRY_A1(1, "ReportEntryActivity"),
    ACTION_REPORT_LIST_A1(1, "ReportListActivity"),
    ACTION_REPORT_ITEM_DETAIL_A1(1, "ReportItemDetailActivity"),
    ACTION_REPORT_IMAGE_A1(1,"ReportImageActivity"),
    ACTION_REPORT_HIS_A1(1,"ReportHistoryActivity"),
    // 报告人群分类
    ACTION_REPORT_MEDICAL_TYPE_A1(1,"ReportHosMedicalTypeActivity"),
    ;

    private static final String MODULE_NAME = "report";

    private ReportActionContants(int version, String activityName)
    {
        // Example: ACTION_REPORT_IMAGE_A1 yields the package name plus
        // ".report.a1.ReportImageActivity".
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME)
                .append(".").append("a").append(version).append(".").append(activityName).toString();
    }

    public String val()
    {
        return actionName;
    }

    private String actionName;

}
