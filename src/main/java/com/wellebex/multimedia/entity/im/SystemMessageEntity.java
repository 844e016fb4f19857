/*
 * Carries a system message: a type string, a doctor id, an article id, a title and a link, added
 * to the base custom-message fields. All fields are independent and nullable.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //系统消息类型
    private String type;

    //医生ID
    private Long docId;

    //文章ID
    private Long articleId;

    //标题
    private String title;

    //地址
    private String url;

    /**
     * The type is a free string. Nothing here ties a type value to which of docId, articleId,
     * title or url is filled, so any of them may be null.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
