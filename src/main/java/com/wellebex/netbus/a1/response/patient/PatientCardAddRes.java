/*
 * Holds one added card record: internal IDs as boxed Longs, an external patient ID as a String,
 * the card's type, name and number, phone, and several String flags and statuses. All fields are
 * set independently through setters and start null. Because the flags are Strings, not booleans,
 * each must be compared by value.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 添加就诊卡结果
 */
public class PatientCardAddRes {

    // 就诊卡ID
    private Long pcId;
    // 就诊人ID
    private Long patId;
    // 医院ID
    private Long hosId;
    // 接入方就诊人ID
    private String accessPatId;
    // 就诊卡类型
    private Integer patCardType;
    // 就诊卡名称
    private String patCardName;
    // 就诊卡号
    private String patCardNo;
    // 默认卡标志
    private String defaultFlag;
    // 医保卡标志
    private String medInsFlag;
    // 预留手机号
    private String phoneNo;
    // 手机号验证标志(N：未验证)
    private String psvFlag;
    // 就诊人认证状态
    private String peStatus;
    // 实名认证状态
    private String reStatus;
    // 校验标志
    private String verifyFlag;

    /**
     * pcId, patId and hosId are boxed Longs. Compare them with equals, since == fails outside
     * -128..127.
     */
    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    /**
     * accessPatId is a String, unlike patId, so the two cannot be compared without converting one
     * of them.
     */
    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    /**
     * patCardType is a boxed Integer, unlike the String flags in this class. Its codes are not
     * defined here.
     */
    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    /**
     * patCardNo is a String, so leading zeros are kept as set.
     */
    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    /**
     * defaultFlag and medInsFlag are String flags. Compare them with a constant first, as in
     * "Y".equals(flag), so a null flag does not throw.
     */
    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getMedInsFlag() {
        return medInsFlag;
    }

    public void setMedInsFlag(String medInsFlag) {
        this.medInsFlag = medInsFlag;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Only the value N is documented. Write "N".equals(getPsvFlag()) so that an unset flag reads
     * as false instead of throwing.
     */
    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

    /**
     * peStatus, reStatus and verifyFlag are Strings with no allowed values defined in this class.
     */
    public String getPeStatus() {
        return peStatus;
    }

    public void setPeStatus(String peStatus) {
        this.peStatus = peStatus;
    }

    public String getReStatus() {
        return reStatus;
    }

    public void setReStatus(String reStatus) {
        this.reStatus = reStatus;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }
}
