/*
 * Carries an end-of-visit message with three boxed fields. Each stays null until it is filled
 * through the three-argument constructor or a setter. It adds no JSON override.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 就诊结束消息
 *
 */
public class TreatmentEndingMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 7107833813229233906L;

    //监管ID
    private Long regId;

    //是否点赞
    private Boolean isClickLike;

    //异常描述
    private String excMsg;

    public TreatmentEndingMessageEntity() {
    }

    public TreatmentEndingMessageEntity(Long regId, Boolean isClickLike, String excMsg) {
        this.regId = regId;
        this.isClickLike = isClickLike;
        this.excMsg = excMsg;
    }

    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    /**
     * The field is a boxed Boolean, so null is a third state besides true and false; callers that
     * unbox it must check for null first.
     */
    public Boolean getIsClickLike() {
        return isClickLike;
    }

    public void setIsClickLike(Boolean isClickLike) {
        this.isClickLike = isClickLike;
    }

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }
}
