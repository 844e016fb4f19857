/*
 * Holds the detail of one question: the question text, a visitor count, the answering doctor's
 * identity and department, the asking user's account, a list of tags, and a list of
 * QuestionAnswerContentRes messages. userAccid and each message's from field are both account
 * strings, so comparing them tells the asking user's messages apart from the rest. All fields are
 * plain storage, so every reference field starts null.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

/**
 * 问答详情
 */
public class QuestionAnswerDetailRes {

    // 问答ID
    private Long qaId;
    // 症状(提问)
    private String symptom;
    // 浏览人数
    private Integer visitorNum;
    // 医生ID
    private Long docId;
    // 医生姓名
    private String docName;
    // 医生头像
    private String headPhoto;
    // 医生职称
    private String mediLevelName;
    // 医院名称
    private String hosName;
    // 科室ID
    private Long secId;
    // 科室名称
    private String sectName;
    // 提问用户IM帐号
    private String userAccid;
    // 标签
    private List<QuestionAnswerLabelRes> tagInfo;
    // 问答内容
    private List<QuestionAnswerContentRes> content;

    /**
     * qaId is a boxed Long and is null when unset.
     */
    public Long getQaId() {
        return qaId;
    }

    public void setQaId(Long qaId) {
        this.qaId = qaId;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    /**
     * visitorNum is a boxed Integer. Displaying it with arithmetic or formatting as an int throws
     * if it is null.
     */
    public Integer getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(Integer visitorNum) {
        this.visitorNum = visitorNum;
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

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    /**
     * secId is the Long department ID paired with sectName. Both are set separately, and neither
     * is checked against the other.
     */
    public Long getSecId() {
        return secId;
    }

    public void setSecId(Long secId) {
        this.secId = secId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getUserAccid() {
        return userAccid;
    }

    public void setUserAccid(String userAccid) {
        this.userAccid = userAccid;
    }

    /**
     * Each tag is a QuestionAnswerLabelRes, which extends Label, so the entries can be passed
     * wherever a Label is expected. The getter returns the stored list itself, not a copy.
     */
    public List<QuestionAnswerLabelRes> getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(List<QuestionAnswerLabelRes> tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * Messages are kept in the order the list was set. Nothing here sorts them by sendTime or
     * removes duplicates.
     */
    public List<QuestionAnswerContentRes> getContent() {
        return content;
    }

    public void setContent(List<QuestionAnswerContentRes> content) {
        this.content = content;
    }
}
