/*
 * Custom IM message for the end of a consultation, holding an end description and an evaluation
 * flag on top of the inherited base fields.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 问诊结束消息
 */
public class ConsulationEndingMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //结束描述
    private String excMsg;

    //评价状态
    private Integer cmtFlag;

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }

    /**
     * The boxed flag is null when never set, so unboxing it without a check throws.
     */
    public Integer getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(Integer cmtFlag) {
        this.cmtFlag = cmtFlag;
    }
}
