/*
 * Holds one online consultation or registration record as a flat set of fields: IDs, status codes
 * with their display names, doctor, hospital and patient details, fees, and timestamps. It has
 * only getters and setters, so no field is derived from another and nothing is validated.
 * Object-typed fields stay null until set. Statuses come in two kinds: consStatus and endType are
 * Strings, while regStatus, payStatus, oltStatus and cmtFlag are Integers, so each kind must be
 * compared in its own way.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 在线问诊(咨询)记录
 */
public class OnlineRegRes {

    // 挂号ID
    private Long regId;
    // 咨询ID
    private Long consId;
    // 接入方挂号ID
    private String accessRegId;
    // 咨询类型
    private String consType;
    // 咨询类型名称
    private String consTypeName;
    // 咨询状态
    private String consStatus;
    // 咨询状态名称
    private String consStatusName;
    // 结束类型
    private String endType;
    // 咨询价格
    private Double consPrice;
    // 医生ID
    private Long docId;
    // 医生姓名
    private String docName;
    // 医生头像
    private String headPhoto;
    // 医生职称
    private String mediLevelName;
    // 职称显示文字
    private String titleShown;
    // 医院ID
    private Long hosId;
    // 医院名称
    private String hosName;
    // 科室名称
    private String sectName;
    // 第二接诊科室名称
    private String conSectName2;
    // 就诊人ID
    private Long patId;
    // 就诊人姓名
    private String patName;
    // 身份证号
    private String idCardNo;
    // 病情描述
    private String patWords;
    // 挂号状态
    private Integer regStatus;
    // 支付状态
    private Integer payStatus;
    // 支付倒计时(1：可支付)
    private Integer payCountDown;
    // 问诊状态
    private Integer oltStatus;
    // 评价标志
    private Integer cmtFlag;
    // 挂号费
    private Double regFee;
    // 服务费
    private Double serviceFee;
    // 创建时间
    private String createTime;
    // 预约时间
    private String expectTime;
    // 问诊结束时间
    private String oltEndTime;
    // 医生首次回复时间
    private String docFirstReplyTime;
    // 取消原因
    private String cancleReason;

    /**
     * regId and consId are separate boxed Longs, and either may be null. Compare them with equals,
     * because == on two Long objects compares identity and fails for values outside -128..127.
     */
    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    /**
     * accessRegId is a String, unlike the Long regId, so the two IDs cannot be compared without
     * converting one of them.
     */
    public String getAccessRegId() {
        return accessRegId;
    }

    public void setAccessRegId(String accessRegId) {
        this.accessRegId = accessRegId;
    }

    /**
     * consType and consTypeName are stored independently. Setting one does not update the other,
     * so a caller that changes the code must also set the name.
     */
    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public String getConsTypeName() {
        return consTypeName;
    }

    public void setConsTypeName(String consTypeName) {
        this.consTypeName = consTypeName;
    }

    /**
     * consStatus and consStatusName follow the same pattern: two strings kept side by side with no
     * link between them. Compare the code with equals; a null status makes consStatus.equals(...)
     * throw, so put the constant first.
     */
    public String getConsStatus() {
        return consStatus;
    }

    public void setConsStatus(String consStatus) {
        this.consStatus = consStatus;
    }

    public String getConsStatusName() {
        return consStatusName;
    }

    public void setConsStatusName(String consStatusName) {
        this.consStatusName = consStatusName;
    }

    /**
     * endType is a plain String, and this class checks no set of allowed values.
     */
    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    /**
     * consPrice is held apart from regFee and serviceFee. Nothing in this class totals or relates
     * the three amounts.
     */
    public Double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(Double consPrice) {
        this.consPrice = consPrice;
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

    /**
     * mediLevelName and titleShown are two independent strings. Neither is computed from the other
     * here.
     */
    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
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
     * sectName and conSectName2 are separate department names, and either may be null
     * independently of the other.
     */
    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getConSectName2() {
        return conSectName2;
    }

    public void setConSectName2(String conSectName2) {
        this.conSectName2 = conSectName2;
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
     * idCardNo is held as a String, so leading zeros or letters are kept exactly as set.
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    /**
     * regStatus, payStatus and oltStatus are boxed Integers. Check for null before unboxing, and
     * use equals rather than == when comparing two Integer objects, since == matches only cached
     * values between -128 and 127.
     */
    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * payCountDown is an Integer here but a Long in OrderCenterConsultationRes and
     * OrderCenterOnlineRes. Copying a value between these classes needs an explicit conversion.
     */
    public Integer getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Integer payCountDown) {
        this.payCountDown = payCountDown;
    }

    public Integer getOltStatus() {
        return oltStatus;
    }

    public void setOltStatus(Integer oltStatus) {
        this.oltStatus = oltStatus;
    }

    /**
     * cmtFlag is a boxed Integer with no values defined in this class, and it is null when unset.
     */
    public Integer getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(Integer cmtFlag) {
        this.cmtFlag = cmtFlag;
    }

    /**
     * regFee and serviceFee are separate boxed Doubles. A sum such as regFee + serviceFee unboxes
     * both and throws if either is null.
     */
    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * createTime, expectTime, oltEndTime and docFirstReplyTime are Strings that are never parsed
     * here. Ordering or comparing them as times requires parsing them first.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public String getOltEndTime() {
        return oltEndTime;
    }

    public void setOltEndTime(String oltEndTime) {
        this.oltEndTime = oltEndTime;
    }

    public String getDocFirstReplyTime() {
        return docFirstReplyTime;
    }

    public void setDocFirstReplyTime(String docFirstReplyTime) {
        this.docFirstReplyTime = docFirstReplyTime;
    }

    public String getCancleReason() {
        return cancleReason;
    }

    public void setCancleReason(String cancleReason) {
        this.cancleReason = cancleReason;
    }
}
