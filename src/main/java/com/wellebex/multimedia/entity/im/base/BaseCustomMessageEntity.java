/*
 * Holds the fields shared by the message types in this package: message, patient, session and
 * order identifiers, a start time, an event code, a classType code, and push, source and state
 * markers. Four constructors fill growing subsets of these fields. event, pushTitle,
 * messageSourceType and isSend are set only through setters. toJsonString returns null here, so a
 * subclass overrides it to produce a payload, as ConsPrescriptionMessageEntity does.
 */
package com.wellebex.multimedia.entity.im.base;

import com.wellebex.multimedia.contants.MessageSourceType;

public class BaseCustomMessageEntity {
    protected String msgId;    //消息ID
    protected int event;       //事件类型
    /**
     * Primitive, so 0 stands for unset; ConsPrescriptionMessageEntity hides it with a boxed Long
     * and falls back to this value.
     */
    protected long patId;	   //患者ID
    /**
     * PrescriptionMessageEntity, SchedulingMessageEntity and ConsPrescriptionMessageEntity hide
     * this field and override its accessors, so through those types getPatName and setPatName
     * never touch it.
     */
    protected String patName;  //患者名字
    protected String sessionId;//会话ID
    /**
     * Written into the top-level JSON, together with event, by the toJsonString overrides.
     */
    protected String classType;//消息类型Code
    protected long orderId;    //订单ID
    protected long time;	   //视频开始时间
    protected String pushTitle;    //推送title
    protected MessageSourceType messageSourceType;   //消息源类型
    protected boolean isSend; // 消息发送标识
    protected String dcbId;   // 诊断单id
    protected Integer deprecated;// 聊天/邀请标识(视频) 0 实时视频 1 收到邀请
    protected String revokeId; // 会诊撤销标识

    /**
     * Leaves every field at its default. Java deserialization of the Serializable subclasses calls
     * this constructor to rebuild the fields declared here.
     */
    public BaseCustomMessageEntity() {

    }

    /**
     * Fills seven fields; dcbId, deprecated and revokeId stay null, and event stays 0.
     */
    public BaseCustomMessageEntity(String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName) {
        this.msgId = msgId;
        this.patId = patId;
        this.sessionId = sessionId;
        this.classType = classType;
        this.orderId = orderId;
        this.time = time;
        this.patName = patName;
    }

    public BaseCustomMessageEntity(String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId) {
        this.msgId = msgId;
        this.patId = patId;
        this.sessionId = sessionId;
        this.classType = classType;
        this.orderId = orderId;
        this.time = time;
        this.patName = patName;
        this.dcbId = dcbId;
    }

    /**
     * This overload and the next differ only in the ninth parameter, Integer deprecated against
     * String revokeId. A call that passes a bare null there fails to compile as ambiguous, so cast
     * it to pick one.
     */
    public BaseCustomMessageEntity(String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId,Integer deprecated) {
        this.msgId = msgId;
        this.patId = patId;
        this.sessionId = sessionId;
        this.classType = classType;
        this.orderId = orderId;
        this.time = time;
        this.patName = patName;
        this.dcbId = dcbId;
        this.deprecated = deprecated;
    }

    /**
     * Sets revokeId but leaves deprecated null, so no constructor fills both; call setDeprecated
     * afterwards when both are needed.
     */
    public BaseCustomMessageEntity(String msgId, long patId, String sessionId, String classType, long orderId, long time, String patName, String dcbId,String revokeId) {
        this.msgId = msgId;
        this.patId = patId;
        this.sessionId = sessionId;
        this.classType = classType;
        this.orderId = orderId;
        this.time = time;
        this.patName = patName;
        this.dcbId = dcbId;
        this.revokeId = revokeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    /**
     * Returns null rather than a payload. Subclasses without an override, such as
     * PrescriptionMessageEntity and VideoInNoticeMessageEntity, inherit this, so callers get null
     * from them.
     */
    public String toJsonString() {
        return null;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public MessageSourceType getMessageSourceType() {
        return messageSourceType;
    }

    public void setMessageSourceType(MessageSourceType messageSourceType) {
        this.messageSourceType = messageSourceType;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public Integer getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(Integer deprecated) {
        this.deprecated = deprecated;
    }

    public String getRevokeId() {
        return revokeId;
    }

    public void setRevokeId(String revokeId) {
        this.revokeId = revokeId;
    }
}
