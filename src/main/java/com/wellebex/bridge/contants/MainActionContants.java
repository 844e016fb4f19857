package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:首页Action常量定义
 */
public enum MainActionContants {

    // 欢迎页
    ACTION_MAIN_WELCOME_A1(1, "WelcomeActivity"),
    // 首页
    ACTION_MAIN_MAIN_A1(1, "MainActivity"),
    // 更多功能
    ACTION_MAIN_MORE_A1(1, "MainMoreActivity");

    /**
     * Module segment; ACTION_MAIN_WELCOME_A1 becomes "<package>.main.a1.WelcomeActivity".
     */
    private static final String MODULE_NAME = "main";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private MainActionContants(int version, String activityName)
    {
        // The segment is "a" plus the version argument, so all three constants get "a1". An
        // exception here fails the entire enum's initialization, and later uses keep failing.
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
