/*
 * Holds one condition record: the patient's description and uploaded picture list, and the
 * doctor's name and reply followed by five free-text clinical entries. Every text field is a plain
 * String with no validation, and all fields are null until set.
 */
package com.wellebex.netbus.a1.response.patient;

import java.util.ArrayList;

/**
 * 病情记录
 */
public class PatWordRecordRes {

    // 患者病情描述
    private String patWords;
    // 患者上传图片
    private ArrayList<String> patUploadPics;
    // 医生姓名
    private String docName;
    // 医生回复
    private String docWords;
    // 诊断
    private String docDisease;
    // 既往史
    private String docPastHistory;
    // 体格检查
    private String docCheckBody;
    // 辅助检查
    private String docChecking;
    // 治疗意见
    private String docTreat;

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    /**
     * Returns the stored ArrayList itself, so adding or removing pictures through the result
     * changes this object. The result is null if no list was set.
     */
    public ArrayList<String> getPatUploadPics() {
        return patUploadPics;
    }

    /**
     * Stores the caller's list without copying it, so later edits the caller makes to that list
     * also show up here.
     */
    public void setPatUploadPics(ArrayList<String> patUploadPics) {
        this.patUploadPics = patUploadPics;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocWords() {
        return docWords;
    }

    public void setDocWords(String docWords) {
        this.docWords = docWords;
    }

    /**
     * The diagnosis, past history, physical check, auxiliary check and treatment fields are
     * independent strings. Any of them may be null while others are filled.
     */
    public String getDocDisease() {
        return docDisease;
    }

    public void setDocDisease(String docDisease) {
        this.docDisease = docDisease;
    }

    public String getDocPastHistory() {
        return docPastHistory;
    }

    public void setDocPastHistory(String docPastHistory) {
        this.docPastHistory = docPastHistory;
    }

    public String getDocCheckBody() {
        return docCheckBody;
    }

    public void setDocCheckBody(String docCheckBody) {
        this.docCheckBody = docCheckBody;
    }

    public String getDocChecking() {
        return docChecking;
    }

    public void setDocChecking(String docChecking) {
        this.docChecking = docChecking;
    }

    public String getDocTreat() {
        return docTreat;
    }

    public void setDocTreat(String docTreat) {
        this.docTreat = docTreat;
    }
}
