/*
 * Configures the shared article-detail screen by returning the class names of the JavaScript
 * bridge, page client and chrome client to instantiate, and turns sharing on.
 */
package com.wellebex.article.a1.activity;

import android.webkit.WebChromeClient;

import com.wellebex.article.a1.activity.base.ArticleDetailActivity;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebViewClient;

/**
 * 首页banner等文章详情：网页可分享
 */
public class BannerAdvertActvity extends ArticleDetailActivity {

    @Override
    protected String getJavascriptInterface() {
        return WellebexJavascriptInterface.class.getName();
    }

    @Override
    protected String getWebViewClient() {
        return WellebexWebViewClient.class.getName();
    }

    @Override
    protected String getWebChromeClient() {
        // The plain platform WebChromeClient, so no extra chrome behavior is added.
        return WebChromeClient.class.getName();
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }
}
