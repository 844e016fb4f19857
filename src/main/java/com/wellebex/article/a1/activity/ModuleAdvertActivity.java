/*
 * Same web setup as the banner screen, with sharing turned off.
 */
package com.wellebex.article.a1.activity;

/**
 * 模块网页（功能入口、护工订单等）：与文章详情相同，不显示分享
 */
public class ModuleAdvertActivity extends BannerAdvertActvity {

    @Override
    protected boolean isShareEnabled() {
        return false;
    }
}
