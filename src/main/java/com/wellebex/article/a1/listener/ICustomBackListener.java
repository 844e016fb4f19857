package com.wellebex.article.a1.listener;

import com.wellebex.bridge.view.CustomWebView;

/**
 * 网页回退相关的状态，由显示网页的一方告知文章详情Activity
 */
public interface ICustomBackListener {

    /**
     * 下次回退是否先交给页面处理（触发页面的WellebexBack事件）
     */
    void setNeedBackEvent(boolean isNeedBackEvent);

    /**
     * 当前页面是否为首页（首页不再回退）
     */
    void setHomePage(CustomWebView customWebView, boolean isHomePage);

    /**
     * 当前页面是否为刚登录后的页面
     */
    void setJustLogin(boolean isJustLogin);
}
