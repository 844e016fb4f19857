package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:电子影像Action常量定义
 */
public enum EimgActionContants {

    // 扫一扫
    ACTION_EIMG_SCAN_A1(1, "EimgScanActivity");

    /**
     * Module segment; ACTION_EIMG_SCAN_A1 becomes "<package>.eimg.a1.EimgScanActivity".
     */
    private static final String MODULE_NAME = "eimg";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private EimgActionContants(int version, String activityName)
    {
        // The segment is "a" plus the version argument, "a1" here. A throw during this build fails
        // enum initialization, and DoctorActionContants stays unusable afterwards.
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
     * Written only by the constructor.
     */
    private String actionName;
}
