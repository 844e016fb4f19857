/*
 * Carries a patient-deleted message: a delete flag string and a description, added to the base
 * custom-message fields.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 患者删除消息
 */
public class PatientDeleteMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //是否删除（Y：删除）
    private String delete;

    //描述
    private String excMsg;

    /**
     * Returns the raw flag string, not a boolean. Compare it with equals against "Y"; null or any
     * other value does not mean deleted.
     */
    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }
}
