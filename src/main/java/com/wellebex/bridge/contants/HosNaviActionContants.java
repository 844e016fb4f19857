package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:医院导航Action常量定义
 */
public enum HosNaviActionContants {

    // 医院地图
    ACTION_HOSNAVI_HOSMAP_A1(1, "HosMapActivity");

    /**
     * Module segment; ACTION_HOSNAVI_HOSMAP_A1 becomes "<package>.hosnavi.a1.HosMapActivity".
     */
    private static final String MODULE_NAME = "hosnavi";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private HosNaviActionContants(int version, String activityName)
    {
        // The segment is "a" plus the version argument, so version 1 gives "a1". If this throws,
        // HosNaviActionContants fails to initialize, and every later use fails as well.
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
