/*
 * Holds a tip message and passes revokeId to the base entity. The handler always shows a tip with
 * the CENTER source type, so realSourceType keeps the side the message really came from, LEFT for
 * incoming or RIGHT for outgoing.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 提示消息实体
 */
public class MultimediaChatTipEntity extends BaseCustomMessageEntity {
    private MessageSourceType realSourceType;

    public MultimediaChatTipEntity(MessageSourceType realSourceType, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId, String revokeId) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId, revokeId);
        this.realSourceType = realSourceType;
    }

    public MessageSourceType getRealSourceType() {
        return realSourceType;
    }

    public void setRealSourceType(MessageSourceType realSourceType) {
        this.realSourceType = realSourceType;
    }
}
