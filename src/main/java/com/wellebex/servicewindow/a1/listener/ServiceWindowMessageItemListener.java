package com.wellebex.servicewindow.a1.listener;

/**
 * 服务窗消息(文章)点击回调
 */
public interface ServiceWindowMessageItemListener {

    /**
     * @param articleId    文章ID
     * @param articleTitle 文章标题
     * @param articleUrl   文章地址
     */
    void onClickH5Url(Long articleId, String articleTitle, String articleUrl);
}
