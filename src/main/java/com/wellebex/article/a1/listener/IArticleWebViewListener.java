/*
 * Implemented by the fragment that shows the page, so its activity can reach the web view.
 */
package com.wellebex.article.a1.listener;

import com.wellebex.bridge.view.CustomWebView;

/**
 * 文章详情中显示网页的Fragment实现，Activity由此取得网页控件（回退、执行脚本）
 */
public interface IArticleWebViewListener {

    CustomWebView getCustomWebView();
}
