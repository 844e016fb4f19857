/*
 * Holds one picture message: a thumbnail link, a full image link or local path, and the pixel
 * width and height. The three constructors differ only in how much base message data they pass on:
 * none, the eight common fields, or those fields plus deprecated. Only the full image, width and
 * height have getters; the thumbnail is stored but not read back here.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 图片聊天实体
 */
public class MultimediaChatPicEntity extends BaseCustomMessageEntity {
    private String thumbImageUrl;   //缩略图地址
    private String imageUrl;        //原图地址（发送时为本地文件路径）
    private int width;
    private int height;

    public MultimediaChatPicEntity(String thumbImageUrl, String imageUrl, int width, int height) {
        this.thumbImageUrl = thumbImageUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public MultimediaChatPicEntity(String thumbImageUrl, String imageUrl, int width, int height, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId);
        this.thumbImageUrl = thumbImageUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * deprecated is passed on as a boxed Integer, so null is accepted at this point.
     */
    public MultimediaChatPicEntity(String thumbImageUrl, String imageUrl, int width, int height, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId, Integer deprecated) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId, deprecated);
        this.thumbImageUrl = thumbImageUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
