/*
 * Describes one doctor recommended in a triage message: id, name, avatar link and professional
 * title. Unlike the message types, it does not extend the base custom-message class;
 * TriageMessageEntity holds a list of these. It is Serializable, like the message that lists it.
 */
package com.wellebex.multimedia.entity.im;

import java.io.Serializable;

/**
 * 分诊消息中推荐的医生
 */
public class TriageDoctorEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //医生ID
    private Long docId;

    //医生姓名
    private String docName;

    //头像
    private String headPhoto;

    //职称
    private String mediLevelName;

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
}
