/*
 * One selectable option inside a RegOptionRes group, with a display name and a value.
 */
package com.wellebex.netbus.a1.response.register;

/**
 * 挂号选项
 */
public class RegOptionChildItemRes {

    // 选项名称
    private String itemName;
    // 选项值
    private String itemValue;
    // 是否可选
    private boolean enable;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    /**
     * enable is a primitive boolean, so an option reads as disabled (false) until it is set.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
