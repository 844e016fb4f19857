package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:服务窗Action常量定义
 */
public enum ServiceWindowActionContants {

    // 服务窗首页
    ACTION_SERVICE_WINDOW_ENTRY_A1(1, "ServiceWindowEntryActivity"),
    // 选择院区
    ACTION_SERVICE_WINDOW_DIST_SELECT_A1(1, "ServiceWindowSelectDistrictActivity"),
    // 选择科室
    ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1(1, "ServiceWindowSelectOfficeActivity");

    /**
     * Module segment; ACTION_SERVICE_WINDOW_ENTRY_A1 becomes "<package>.servicewindow.a1.ServiceWindowEntryActivity".
     */
    private static final String MODULE_NAME = "servicewindow";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private ServiceWindowActionContants(int version, String activityName)
    {
        // All three constants pass version 1, so each name reads
        // "<package>.servicewindow.a1.<activity>". An exception here aborts initialization of the
        // whole enum.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string fixed at load time.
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
