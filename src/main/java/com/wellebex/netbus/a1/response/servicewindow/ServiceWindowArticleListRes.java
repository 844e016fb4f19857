/*
 * One service window article: its ID, title, article URL and picture URL, each of which may be
 * null.
 */
package com.wellebex.netbus.a1.response.servicewindow;

/**
 * 服务窗文章
 */
public class ServiceWindowArticleListRes {

    // 文章ID
    private Long articleId;
    // 标题
    private String title;
    // 文章地址
    private String url;
    // 图片
    private String picUrl;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * url and picUrl are stored as raw strings with no format check, so callers must handle empty
     * or malformed values.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
