/*
 * Holds one message record: identifiers, topic, titles and body, creation time, and the doctor,
 * hospital, department, patient, registration, card and report details it refers to, plus a link.
 * It is a plain bean with one private field for each getter and setter pair and no logic, so
 * values come out exactly as they were set. The numeric ids are boxed Longs that stay null when
 * absent.
 */
package com.wellebex.netbus.a1.response.message;

/**
 * 消息
 */
public class MessageRes {

    // 消息唯一标识
    private String uuid;
    // 消息身份标识
    private String ciden;
    // 消息主题(oltreate：咨询 reg：挂号 ...)
    private String topic;
    // 消息标题
    private String title;
    // 推送标题
    private String pushTitle;
    // 消息内容
    private String msg;
    // 创建时间
    private String createTime;
    // 用户ID
    private Long usId;
    // 医生ID
    private Long docId;
    // 医生姓名
    private String docName;
    // 医生职称
    private String docHonor;
    // 医生头像
    private String docHeadPicPath;
    // 医院ID
    private Long hosId;
    // 医院名称
    private String hosName;
    // 科室ID
    private Long deptId;
    // 科室名称
    private String depName;
    // 就诊人ID
    private Long patId;
    // 就诊人姓名
    private String patName;
    // 身份证号
    private String idCardNo;
    // 挂号ID
    private Long regId;
    // 业务ID
    private String bizId;
    // 业务关键字(预约ID)
    private String bizKey;
    // 就诊卡ID
    private Long pcId;
    // 就诊卡号
    private String cardNo;
    // 就诊卡类型
    private String cardType;
    // 报告类型
    private String rpt;
    // 链接地址
    private String url;

    /**
     * uuid is a String and is not generated or checked for uniqueness here.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCiden() {
        return ciden;
    }

    public void setCiden(String ciden) {
        this.ciden = ciden;
    }

    /**
     * topic is a free-form string; the example values in the field comment are not enforced, so
     * callers that branch on it must handle unknown topics.
     */
    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * pushTitle is separate from title, and neither falls back to the other.
     */
    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The creation time is raw text and is not parsed or converted to a date here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Boxed Long; unboxing a missing usId throws NullPointerException, so check for null first.
     */
    public Long getUsId() {
        return usId;
    }

    public void setUsId(Long usId) {
        this.usId = usId;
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

    public String getDocHonor() {
        return docHonor;
    }

    public void setDocHonor(String docHonor) {
        this.docHonor = docHonor;
    }

    public String getDocHeadPicPath() {
        return docHeadPicPath;
    }

    public void setDocHeadPicPath(String docHeadPicPath) {
        this.docHeadPicPath = docHeadPicPath;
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
     * Note the spelling pair: deptId for the id but depName for the name.
     */
    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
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
     * Returns the identity card number as stored; this class applies no masking.
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    /**
     * regId is a Long while bizId and bizKey are Strings, so these identifiers cannot be compared
     * directly without conversion.
     */
    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    /**
     * pcId is a Long, whereas cardNo and cardType are strings.
     */
    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * rpt is kept as an opaque string.
     */
    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    /**
     * The link is stored as text; nothing here checks that it is a well-formed URL.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
