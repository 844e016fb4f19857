/*
 * Carries a prescription message: title, diagnosis, hospital name and prescription id, added to
 * the base custom-message fields. Each field is a plain value with a getter and setter.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 处方单消息
 */
public class PrescriptionDemoMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //标题
    private String title;

    //诊断
    private String diagnosis;

    //医院名称
    private String hosName;

    //处方ID
    private Long prescriptionId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    /**
     * prescriptionId is a boxed Long and stays null until it is set. Unboxing it without a null
     * check throws.
     */
    public Long getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }
}
