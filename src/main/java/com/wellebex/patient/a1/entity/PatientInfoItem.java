/*
 * Holds one row of the patient information list as read-only values: a type code, a left label,
 * right value and hint, a TextWatcher for input rows, a numeric-input flag and a toggle state.
 */
package com.wellebex.patient.a1.entity;

import android.text.TextWatcher;

/**
 * 就诊人信息列表的一行：0选择关系，1文字输入，其他为开关
 */
public class PatientInfoItem {

    private int itemType;
    private String leftText;
    private String rightText;
    private String rightHint;
    private TextWatcher watcherListener;
    private boolean numberInputType;
    private boolean toggleBtnOpen;

    public int getItemType() {
        return itemType;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getRightHint() {
        return rightHint;
    }

    public TextWatcher getWatcherListener() {
        return watcherListener;
    }

    public boolean isNumberInputType() {
        return numberInputType;
    }

    public boolean isToggleBtnOpen() {
        return toggleBtnOpen;
    }
}
