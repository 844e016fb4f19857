/*
 * Holds one entry of the order list: business ID, type and name; doctor, hospital and patient
 * display fields; the fee; a status name; and timestamps. The content field is kept as an unparsed
 * string that this class never reads, so turning it into detailed order data is left to callers.
 * All fields are boxed or references and start null.
 */
package com.wellebex.netbus.a1.response.ordercenter;

import com.alibaba.fastjson.JSON;

/**
 * 订单中心订单
 */
public class OrderCenterRes {

    // 业务ID
    private Long bizId;
    // 业务类型
    private String bizType;
    // 业务名称
    private String bizName;
    // 订单内容(JSON)
    private String content;
    // 创建时间
    private String createTime;
    // 支付时间
    private String payTime;
    // 医生ID
    private Long docId;
    // 医生姓名
    private String docName;
    // 医生头像
    private String headPhoto;
    // 医生职称
    private String mediLevelName;
    // 医院ID
    private Long hosId;
    // 医院名称
    private String hosName;
    // 科室名称
    private String deptName;
    // 就诊人ID
    private Long patId;
    // 就诊人姓名
    private String patName;
    // 订单金额
    private Double orderFee;
    // 订单状态名称
    private String orderStatusName;

    /**
     * bizId is a boxed Long, null when unset. Use equals rather than == when comparing two of
     * them.
     */
    public Long getBizId() {
        return bizId;
    }

    public void setBizId(Long bizId) {
        this.bizId = bizId;
    }

    /**
     * bizType and bizName are stored independently. Changing one does not update the other.
     */
    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * content is returned exactly as set. No JSON parsing or checking happens here.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * createTime and payTime are Strings that are never parsed. Either may be null on its own.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    /**
     * The department name is held in deptName here, whereas OnlineRegRes calls the same kind of
     * value sectName.
     */
    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    /**
     * orderFee is a boxed Double. Unboxing it for formatting throws if it is null.
     */
    public Double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(Double orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * Only a status name is held; this class has no numeric status code to compare against.
     */
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }
}
