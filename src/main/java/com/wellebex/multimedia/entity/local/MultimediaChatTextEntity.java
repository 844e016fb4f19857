/*
 * Holds the text content of a plain chat message alongside the message metadata kept by the base
 * entity. The handler creates it for text messages with the ten-argument constructor.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 文本聊天实体
 */
public class MultimediaChatTextEntity extends BaseCustomMessageEntity {
    private String content;

    public MultimediaChatTextEntity() {

    }

    public MultimediaChatTextEntity(String content) {
        this.content = content;
    }

    public MultimediaChatTextEntity(String content, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName) {
        super(msgId, patId, sessionId, classType, orderId, time, patName);
        this.content = content;
    }

    public MultimediaChatTextEntity(String content, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId);
        this.content = content;
    }

    /**
     * deprecated comes from the message's remote extension and is null when that value is missing,
     * blank or not an integer; it is passed to the base unchanged.
     */
    public MultimediaChatTextEntity(String content, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId, Integer deprecated) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId, deprecated);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
