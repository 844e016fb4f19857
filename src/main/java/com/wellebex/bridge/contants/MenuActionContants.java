/*
 * Defines the menu module's action names as enum constants. Each constructor joins the application
 * package name, "menu", "a" plus the version and the screen name with dots, once, when the enum
 * initialises.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Description：MenuActionContants
 */
public enum MenuActionContants {
    /**
     * 模块版本号为1
     */
    ACTION_MENU_SETTING_A1(1,"MenuSettingActivity"),
    ACTION_MENU_SHARE_A1(1, "MenuShareActivity"),
    ACTION_MENU_STATEMENT_A1(1, "MenuStatementActivity"),
    ACTION_MENU_HELP_A1(1, "MenuHelpActivity"),
    ACTION_MENU_ABOUT_A1(1,"MenuAboutActivity"),
    ACTION_MENU_FEEDBACK_A1(1, "MenuFeedbackActivity"),
    /**
     * Despite the V1 suffix, version 1 gives the same ".a1." segment as the rest:
     * "<package>.menu.a1.DebugSettingActivity".
     */
    ACTION_MENU_DEBUGSETTING_V1(1, "DebugSettingActivity"),
    ACTION_MENU_RECOMMEND_INTRODUCTION_A1(1, "MenuRecommendActivity");

    /**
     * 模块名称
     */
    private static final String MODULE_NAME = "menu";

    /**
     * ActionName 格式为  "包名.模块名称.a1(版本号).Activity名称"
     */
    private String actionName;

    /**
     * 构造actionName
     * @param version 版本号
     * @param activityName 该action对应的Activity名称
     */
    private MenuActionContants(int version, String activityName) {
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string fixed in the constructor; actionName is private and assigned nowhere else
     * in the enum.
     */
    public String val() {
        return this.actionName;
    }
}
