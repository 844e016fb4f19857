/*
 * Holds one voice message for the chat list: its uri, its duration in milliseconds and whether it
 * has been played. The short constructor sets only these three values. The long one also passes
 * message id, patient, session, class type, order, time, patient name and dcbId to the base class.
 * Only the played flag can change afterwards.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 语音聊天实体
 */
public class MultimediaChatAudioEntity extends BaseCustomMessageEntity {
    private String uri;         //语音地址（发送时为本地文件路径）
    private long duration;      //时长（毫秒）
    private boolean isRead;     //是否已播放

    public MultimediaChatAudioEntity(String uri, long duration, boolean isRead) {
        this.uri = uri;
        this.duration = duration;
        this.isRead = isRead;
    }

    public MultimediaChatAudioEntity(String uri, long duration, boolean isRead, String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId) {
        super(msgId, patId, sessionId, classType, orderId, time, patName, dcbId);
        this.uri = uri;
        this.duration = duration;
        this.isRead = isRead;
    }

    public String getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
