/*
 * Defines the credit medical action names as enum constants, each built once while the enum
 * initialises and read back through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Description：ActionName
 */
public enum CreditMedicalActionContants {
    /**
     * 模块版本号为1
     */
    ACTION_CREDITMEDICAL_INTRO_A1(1,"CreditMedicalIntroActivity"),
    ACTION_CREDITMEDICAL_HOS_LIST_A1(1,"CreditMedicalHosListActivity"),
    ACTION_CREDITMEDICAL_Auth_A1(1,"CreditMedicalAuthActivity"),
    ACTION_CREDITMEDICAL_AGREE_PAY_A1(1,"CreditMedicalAgreePayActivity");

    /**
     * 模块名称
     */
    private static final String MODULE_NAME = "creditmedical";

    /**
     * ActionName 格式为  "包名.模块名称.a1(版本号).Activity名称"
     */
    private String actionName;
    
    /**
     * 构造actionName
     * @param version 版本号
     * @param activityName 该action对应的Activity名称
     */
    private CreditMedicalActionContants(int version, String activityName) {
        // Joins the app package name, "creditmedical", "a" plus the version, and the screen name
        // with dots, e.g. "<package>.creditmedical.a1.CreditMedicalIntroActivity". Because the Ioc
        // lookup runs during enum initialisation, it must work before this enum is first used.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
