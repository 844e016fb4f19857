/*
 * Holds a sticker chat message as two strings, a catalog naming the sticker set and a chartlet
 * naming the image, alongside the message metadata kept by the base entity. The handler builds it
 * from a sticker attachment with the nine-argument constructor; the empty and two-argument
 * constructors pass no metadata to the base.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 表情实体
 */
public class MultimediaChatEmojiEntity extends BaseCustomMessageEntity {
    private String catalog;         //区分表情来自哪个表情库
    private String chartlet;        //表情图片名称

    public MultimediaChatEmojiEntity() {

    }

    public MultimediaChatEmojiEntity(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public MultimediaChatEmojiEntity(String catalog, String chartlet, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName) {
        super(msgId, patId, sessionId, classType, orderId, time, patName);
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    /**
     * Same as the constructor above, but also forwards dcbId to the base constructor.
     */
    public MultimediaChatEmojiEntity(String catalog, String chartlet, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId);
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    public void setChartlet(String chartlet) {
        this.chartlet = chartlet;
    }
}
