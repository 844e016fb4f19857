/*
 * Plain data holder for one recent conversation: the other side's IM account, the last message's
 * content, time and ID, and the unread count. Every field has a getter and a setter, with no
 * checks.
 */
package com.wellebex.multimedia.entity;

/**
 * description: 最近联系人（会话）
 */
public class RecentContactEntity {
    private String contactId;   //对方IM账号
    private String content;     //最后一条消息内容
    /**
     * The primitive time and unread count read as 0 until set; the strings read as null.
     */
    private long time;          //最后一条消息时间
    private int unReadCount;    //未读数
    private String uuId;        //最后一条消息ID

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
}
