/*
 * Builds the action strings for two search screens under the "search" module segment. Each is
 * fixed when the enum loads and read through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:搜索相关Action常量定义
 */
public enum SearchActionContants {
    //搜索
    ACTION_SEARCH_A1(1, "SearchMainActivity"),

    // 全部搜索结果
    ACTION_SEARCH_MORE_A1(1, "SearchMoreActivity"),
    ;

    private static final String MODULE_NAME = "search";

    private SearchActionContants(int version, String activityName) {
        // Example: ACTION_SEARCH_MORE_A1 yields the package name plus
        // ".search.a1.SearchMoreActivity".
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
                .append(".").append(MODULE_NAME).append(".").append("a")
                .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return actionName;
    }

    private String actionName;
}
