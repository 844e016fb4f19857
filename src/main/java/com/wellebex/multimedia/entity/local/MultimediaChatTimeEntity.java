/*
 * Marks a time entry in the chat with only base message metadata and no payload; its constructor
 * passes null as patName and no dcbId.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 时间实体
 */
public class MultimediaChatTimeEntity extends BaseCustomMessageEntity {

    public MultimediaChatTimeEntity() {

    }

    public MultimediaChatTimeEntity(String msgId, long patId, String sessionId, String classType, long orderId, long time) {
        super(msgId, patId, sessionId, classType, orderId, time, null);
    }
}
