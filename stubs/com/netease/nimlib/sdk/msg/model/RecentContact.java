/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.msg.model;

/**
 * 最近联系人（会话）：对方账号、最后一条消息和未读数
 */
public class RecentContact {

    private final String contactId;

    private final String content;

    private final long time;

    private final int unreadCount;

    private final String recentMessageId;

    /**
     * These values come from the last stored message, while the real SDK's RecentContact is an
     * interface.
     */
    public RecentContact(String contactId, String content, long time, int unreadCount, String recentMessageId) {
        this.contactId = contactId;
        this.content = content;
        this.time = time;
        this.unreadCount = unreadCount;
        this.recentMessageId = recentMessageId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }
}
