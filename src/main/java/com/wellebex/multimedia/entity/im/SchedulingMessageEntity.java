/*
 * Holds a scheduling message as boxed fields with getters and setters, with the same eight field
 * names and types as PrescriptionMessageEntity. Besides the no-arg constructor, one constructor
 * fills all eight fields at once. It does not override toJsonString, so the inherited method
 * returns null.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 排班消息
 *
 */
public class SchedulingMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 6111227761112126891L;

    //内容
    private String content;

    //患者姓名
    private String patName;

    //类型（消息是哪类消息，（0，排班设置，1，部分挂号已经删除 2,部分排班已过期 3,全部排班过期））
    private Integer type;

    //医生姓名
    private String docName;

    //医院ID
    private Long hosId;

    //计划Id
    private Long pcId;

    //开方医生用ID
    private Integer acUserId;

    //医生用户ID
    private Integer docUserId;

    public  SchedulingMessageEntity(){};

    /**
     * The parameters run content, type, docName, patName, which is not the field order. Because
     * docName and patName are both Strings, swapping them still compiles. type is taken as a
     * primitive int and boxed into the field, so passing a null Integer throws
     * NullPointerException on unboxing.
     */
    public SchedulingMessageEntity(String content, int type, String docName, String patName, Long hosId, Long pcId,
                                   Integer acUserId, Integer docUserId) {
        this.content = content;
        this.type = type;
        this.docName = docName;
        this.patName = patName;
        this.hosId = hosId;
        this.pcId = pcId;
        this.acUserId = acUserId;
        this.docUserId = docUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
     * This class declares its own patName that hides the inherited field; the overridden getter
     * and setter touch only this copy.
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
