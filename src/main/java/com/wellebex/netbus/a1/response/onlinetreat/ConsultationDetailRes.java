/*
 * Holds the detail of one online consultation as plain fields, each with a getter and a setter,
 * with no validation and no derived values. Every field is a boxed type or a String, so any value
 * the source leaves out stays null. Unboxing a getter such as getPayStatus or getCmtFlag into a
 * primitive then throws NullPointerException. Times are kept as strings and the type, status and
 * end codes as text, so callers compare strings and do their own parsing.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * No constructor is declared, so the implicit no-argument one gives an instance with every field
 * null, and values arrive only through the setters.
 */
public class ConsultationDetailRes {

    //咨询Id
    private Long consId;
    //患者id
    private Long patId;
    //咨询类型 C001普通咨询|C002专家会诊|C003加急咨询|C004公卫咨询|C005五官会诊|C006虚拟门诊
    private String consType;
    //咨询类型说明
    private String consTypeName;
    //医生id
    private Long docId;
    //医生姓名
    private String docName;
    //所属医院
    private Long hosId;
    /**
     * Display name for the hospital in hosId; the two are stored independently, so nothing here
     * keeps them consistent.
     */
    private String hosName;
    //咨询金额
    private Double consPrice;
    //所属科室
    private Long sectId;
    //科室名称
    private String sectName;
    //创建时间
    private String createTime;
    //开始时间
    private String startTime;
    //完成时间
    private String finishTime;
    //过期时间
    private String expireTime;
    //头像url
    private String headPhoto;
    //职称名称
    private String mediLevelName;
    //咨询状态 C01-待支付，C02-待接诊，C03-待文字结束确认，
    // C04-待评价，C05-已评价C06：待完成，C07已完成，C08已退款
    private String consStatus;
    //咨询状态名称
    private String consStatusName;
    // 本次会话是否已评价的标志位 1--已评价，0 -- 未评价
    private Integer cmtFlag;
    //支付状态
    private Integer payStatus;
    //待支付状态下的剩余未支付时间
    private Long payRemainTime;
    //待回复状态下的剩余追问条数
    private Integer remainMsgCount;
    // E01-患者未在约定的时间内完成支付 E02-医生24小时内未完成接诊
    // E03：咨询异常，咨询终止 E04：咨询获取异常，咨询失败
    // C01-超时未应答
    private String endType;
    // C01:未点赞，出现点赞多选框 C02：已点赞，不出现点赞多选框
    private String likeFlag;
    //与 likeFlag 对应，返回 true 表示需要点赞，false 都表示不需要。
    private String needLikeFlag;
    //异常处理消息
    private String excMsg;
    //判断是否是普通咨询  Y--是  N 否
    private String isGeneralDoc;
    //处理特殊咨询（普通咨询之外的咨询）时，患者填写的咨询描述
    private String patWords;
    //患者绑定的 userSource
    private Integer terminalType;
    //医生第一次发送文字时间
    private String docFirstReplyTime;
    // 第一接诊科室id
    private Long conSectId1;
    // 第一接诊科室名称
    private String conSectName1;
    //第二接诊科室id
    private Long conSectId2;
    // 第二接诊科室名称
    private String conSectName2;
    //处方id
    private String dcbId;

    /**
     * Returned exactly as set; nothing here counts it down, so the value ages from the moment the
     * response was filled.
     */
    public Long getPayRemainTime() {
        return payRemainTime;
    }

    public void setPayRemainTime(Long payRemainTime) {
        this.payRemainTime = payRemainTime;
    }

    /**
     * Null when the source omits it, which differs from zero, so check for null before comparing
     * against 0.
     */
    public Integer getRemainMsgCount() {
        return remainMsgCount;
    }

    public void setRemainMsgCount(Integer remainMsgCount) {
        this.remainMsgCount = remainMsgCount;
    }

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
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

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    /**
     * Held as a Double, so sums such as 0.1 + 0.2 give 0.30000000000000004 and need rounding
     * before display.
     */
    public Double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(Double consPrice) {
        this.consPrice = consPrice;
    }

    /**
     * The creation, start, finish and expiry times are raw strings; comparing them as text orders
     * them correctly only if they share one fixed-width format.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Integer pay status kept apart from the string consStatus; nothing here links the two, so
     * they can disagree if they are set independently.
     */
    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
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
     * Declared after its accessors; field order has no effect in Java, and like the other fields
     * it is reached only through getPatName and setPatName.
     */
    private String patName;//患者姓名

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
     * End type code C01 uses the same text as consStatus C01 with a different meaning, so a code
     * only makes sense together with the field it was read from.
     */
    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    /**
     * Kept as a String though it carries true or false; compare with equals against "true", since
     * "TRUE" or null will not match.
     */
    public String getNeedLikeFlag() {
        return needLikeFlag;
    }

    public void setNeedLikeFlag(String needLikeFlag) {
        this.needLikeFlag = needLikeFlag;
    }

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }

    /**
     * Y or N as text; a null value matches neither, so a test of "Y".equals(value) treats unset as
     * not a general consultation.
     */
    public String getIsGeneralDoc() {
        return isGeneralDoc;
    }

    public void setIsGeneralDoc(String isGeneralDoc) {
        this.isGeneralDoc = isGeneralDoc;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public String getDocFirstReplyTime() {
        return docFirstReplyTime;
    }

    public void setDocFirstReplyTime(String docFirstReplyTime) {
        this.docFirstReplyTime = docFirstReplyTime;
    }

    /**
     * First and second receiving sections come as separate id and name pairs, and nothing here
     * checks that an id matches its name.
     */
    public Long getConSectId1() {
        return conSectId1;
    }

    public void setConSectId1(Long conSectId1) {
        this.conSectId1 = conSectId1;
    }

    public String getConSectName1() {
        return conSectName1;
    }

    public void setConSectName1(String conSectName1) {
        this.conSectName1 = conSectName1;
    }

    public Long getConSectId2() {
        return conSectId2;
    }

    public void setConSectId2(Long conSectId2) {
        this.conSectId2 = conSectId2;
    }

    public String getConSectName2() {
        return conSectName2;
    }

    public void setConSectName2(String conSectName2) {
        this.conSectName2 = conSectName2;
    }

    /**
     * Integer 1 or 0; Integer.valueOf(1).equals(cmtFlag) handles null without unboxing, while
     * cmtFlag == 1 throws NullPointerException when unset.
     */
    public Integer getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(Integer cmtFlag) {
        this.cmtFlag = cmtFlag;
    }

    /**
     * A String while the other ids are Long, so Long.parseLong on it fails on any non-numeric
     * text.
     */
    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }
}
