/*
 * Builds the Intent action strings for the article module. Each constant combines its version and
 * name into packageName.article.a<version>.<name>; for example, version 1 with
 * OnlineServiceActivity gives <package>.article.a1.OnlineServiceActivity, which val() returns.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 文章模块的Activity跳转Action
 */
public enum ArticleActionContants {

    ACTION_ARTICLE_BANNER_A1(1, "BannerAdvertActvity"),     // 首页banner广告
    ACTION_ARTICLE_MODULE_A1(1, "ModuleAdvertActivity"),    // 模块广告
    ACTION_ARTICLE_SERVICE_A1(1, "OnlineServiceActivity"),  // 在线客服
    ;

    private static final String MODULE_NAME = "article";

    private String actionName;

    ArticleActionContants(int version, String name) {
        // The constructor runs when the enum class is first loaded, so the Ioc application must
        // already be available the first time any constant is touched.
        StringBuffer buffer = new StringBuffer(Ioc.getIoc().getApplication().getPackageName());
        buffer.append(".");
        buffer.append(MODULE_NAME).append(".");
        buffer.append("a").append(version).append(".").append(name);
        actionName = buffer.toString();
    }

    public String val() {
        return actionName;
    }
}
