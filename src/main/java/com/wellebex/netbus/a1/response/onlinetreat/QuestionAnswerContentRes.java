/*
 * Holds one message: a sender account string, a boxed send time, and a body and ext kept as raw
 * strings. Nothing here parses body or ext, so callers must decode that JSON text themselves.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import com.alibaba.fastjson.JSON;

/**
 * 问答内容(一条消息)
 */
public class QuestionAnswerContentRes {

    // 发送者IM帐号
    private String from;
    // 发送时间
    private Long sendTime;
    // 消息体(JSON)
    private String body;
    // 扩展信息(JSON)
    private String ext;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * sendTime is a boxed Long that is null when unset. This class fixes no time unit for it.
     */
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
