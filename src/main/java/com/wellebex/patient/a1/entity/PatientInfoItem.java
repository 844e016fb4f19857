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

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getRightHint() {
        return rightHint;
    }

    public void setRightHint(String rightHint) {
        this.rightHint = rightHint;
    }

    public TextWatcher getWatcherListener() {
        return watcherListener;
    }

    public void setWatcherListener(TextWatcher watcherListener) {
        this.watcherListener = watcherListener;
    }

    public boolean isNumberInputType() {
        return numberInputType;
    }

    public void setNumberInputType(boolean numberInputType) {
        this.numberInputType = numberInputType;
    }

    public boolean isToggleBtnOpen() {
        return toggleBtnOpen;
    }

    public void setToggleBtnOpen(boolean toggleBtnOpen) {
        this.toggleBtnOpen = toggleBtnOpen;
    }
}
