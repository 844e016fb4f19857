/*
 * Wraps one row of the chat list: where the message sits (source type), what kind it is (detail
 * type) and its content of any type T. The detail type is stored apart from the content, so
 * nothing here checks that T matches it.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;

/**
 * 聊天列表的一行：位置、消息类型和消息内容
 */
public class MultimediaChatMsgEntity<T> {
    private MessageSourceType messageSourceType;    //消息位置
    private MessageDetailType messageDetailType;    //消息类型
    private T messageInfo;                          //消息内容

    public MultimediaChatMsgEntity() {

    }

    public MultimediaChatMsgEntity(MessageSourceType messageSourceType, MessageDetailType messageDetailType, T messageInfo) {
        this.messageSourceType = messageSourceType;
        this.messageDetailType = messageDetailType;
        this.messageInfo = messageInfo;
    }

    public MessageSourceType getMessageSourceType() {
        return messageSourceType;
    }

    public void setMessageSourceType(MessageSourceType messageSourceType) {
        this.messageSourceType = messageSourceType;
    }

    public MessageDetailType getMessageDetailType() {
        return messageDetailType;
    }

    public void setMessageDetailType(MessageDetailType messageDetailType) {
        this.messageDetailType = messageDetailType;
    }

    /**
     * Because of type erasure, the cast to T happens at the caller's assignment. A row whose
     * content is not a T fails there with a ClassCastException, not here.
     */
    public T getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(T messageInfo) {
        this.messageInfo = messageInfo;
    }
}
