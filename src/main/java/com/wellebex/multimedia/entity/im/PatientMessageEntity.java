/*
 * Carries patient details as a chat message: a title and the patient's age and sex, each a plain
 * string with a getter and setter, added to the base custom-message fields. Age is a string, so no
 * numeric range is enforced.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 患者信息消息
 */
public class PatientMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //标题
    private String userTitle;

    //患者年龄
    private String patAge;

    //患者性别
    private String patSex;

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }
}
