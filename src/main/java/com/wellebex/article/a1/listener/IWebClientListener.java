/*
 * Page-load callbacks that the article web fragment relays to an activity implementing this
 * interface.
 */
package com.wellebex.article.a1.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 网页加载事件，转给文章详情Activity
 */
public interface IWebClientListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageFinished(WebView view, String url);
}
