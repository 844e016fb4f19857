package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:智能导诊Action常量定义
 */
public enum IguideActionContants {

    // 智能导诊
    ACTION_IGUIDE_IGUIDE_A1(1, "IguideActivity"),
    // 疾病自查（版本2）
    ACTION_IGUIDE_DISEASE_A2(2, "IguideDiseaseActivity");

    /**
     * Module segment; ACTION_IGUIDE_IGUIDE_A1 becomes "<package>.iguide.a1.IguideActivity".
     */
    private static final String MODULE_NAME = "iguide";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private IguideActionContants(int version, String activityName)
    {
        // The segment follows the int argument. ACTION_IGUIDE_DISEASE_A2 passes 2, giving
        // "<package>.iguide.a2.IguideDiseaseActivity". A throw here fails initialization of the
        // whole enum.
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
