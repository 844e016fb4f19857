package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:健康科普Action常量定义
 */
public enum ScienceActionContants {

    // 健康科普入口
    ACTION_SCIENCE_ENTRY_A1(1, "ScienceEntryActivity");

    /**
     * Module segment; ACTION_SCIENCE_ENTRY_A1 becomes "<package>.science.a1.ScienceEntryActivity".
     */
    private static final String MODULE_NAME = "science";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private ScienceActionContants(int version, String activityName)
    {
        // The segment is "a" plus the version argument, "a1" here. If this build throws,
        // ScienceActionContants fails to initialize, and every later access fails as well.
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
