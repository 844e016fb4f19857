/*
 * Holds prescription message details as boxed fields with getters and setters, beside the fields
 * inherited from BaseCustomMessageEntity. Because the fields are boxed, each one stays null until
 * it is set. It has the same eight field names and types as SchedulingMessageEntity. It does not
 * override toJsonString, so the inherited method returns null.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 处方消息
 *
 */
public class PrescriptionMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -4089933715492066129L;

    //内容
    private String content;

    //患者姓名
    private String patName;

    //处方类型
    private Integer type;

    //医生姓名
    private String docName;

    //医院ID
    private Long hosId;

    //处方ID
    private Long pcId;

    //开方医生用ID
    private Integer acUserId;

    //医生用户ID
    private Integer docUserId;

    public PrescriptionMessageEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null when no type has been set, because the field is a boxed Integer and not an int
     * defaulting to 0.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * This class declares its own patName that hides the inherited field, and both accessors are
     * overridden to use this copy, so the base class's patName is left untouched.
     */
    @Override
    public String getPatName() {
        return patName;
    }

    @Override
    public void setPatName(String patName) {
        this.patName = patName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }

    public Integer getAcUserId() {
        return acUserId;
    }

    public void setAcUserId(Integer acUserId) {
        this.acUserId = acUserId;
    }

    public Integer getDocUserId() {
        return docUserId;
    }

    public void setDocUserId(Integer docUserId) {
        this.docUserId = docUserId;
    }
}
