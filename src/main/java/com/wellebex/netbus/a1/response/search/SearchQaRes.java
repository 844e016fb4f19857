/*
 * Question-and-answer search hit carrying the question, a view count, the answering doctor's
 * details and a list of tag strings. getLabelForView turns those tags into QuestionAnswerLabelRes
 * objects so that a label view built for that type can show search tags too. Most fields are boxed
 * or object types and may be null when absent.
 */
package com.wellebex.netbus.a1.response.search;

import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果-问答
 */
public class SearchQaRes {

    // 问答ID
    private Long qaId;
    // 症状(提问)
    private String symptom;
    // 提问(显示文字)
    private String questionTxt;
    // 浏览人数
    private Integer visitorNum;
    // 医生姓名
    private String docName;
    // 医生头像
    private String docHeadPhoto;
    // 医生职称
    private String docMediLevelName;
    // 标签名称
    private List<String> tags;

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

    public String getQuestionTxt() {
        return questionTxt;
    }

    public void setQuestionTxt(String questionTxt) {
        this.questionTxt = questionTxt;
    }

    public Integer getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(Integer visitorNum) {
        this.visitorNum = visitorNum;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
    }

    public String getDocMediLevelName() {
        return docMediLevelName;
    }

    public void setDocMediLevelName(String docMediLevelName) {
        this.docMediLevelName = docMediLevelName;
    }

    /**
     * Returns the stored list itself; getLabelForView reads this same field each time it is
     * called.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 用于标签控件显示的标签
     */
    public List<QuestionAnswerLabelRes> getLabelForView() {
        // Builds a fresh list on every call, setting only the name of each label, so changes made
        // to the result do not touch tags.
        List<QuestionAnswerLabelRes> labels = new ArrayList<QuestionAnswerLabelRes>();
        // Null tags yield an empty list rather than null, so callers can pass the result straight
        // to a view.
        if (tags != null) {
            // Keeps order and duplicates: tags ["fever","cough","fever"] become three labels named
            // fever, cough and fever.
            for (String tag : tags) {
                QuestionAnswerLabelRes label = new QuestionAnswerLabelRes();
                label.setName(tag);
                labels.add(label);
            }
        }
        return labels;
    }
}
