/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息配置
 */
public class CustomMessageConfig implements Serializable {

    /**
     * 该消息是否计入未读数
     */
    public boolean enableUnreadCount = true;
}
