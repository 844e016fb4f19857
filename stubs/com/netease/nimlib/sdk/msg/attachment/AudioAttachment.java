/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 语音附件：本地文件路径、上传后的地址和时长（毫秒）
 */
public class AudioAttachment implements MsgAttachment {

    private final String path;

    private String url;

    private final long duration;

    public AudioAttachment(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("dur", duration);
        return json.toJSONString();
    }
}
