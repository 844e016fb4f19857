/*
 * Groups RegOptionChildItemRes options under a group value, with a hint text.
 */
package com.wellebex.netbus.a1.response.register;

import java.util.List;

/**
 * 挂号选项组
 */
public class RegOptionRes {

    // 选项组值
    private String groupValue;
    // 提示
    private String hint;
    // 选项
    private List<RegOptionChildItemRes> items;

    public String getGroupValue() {
        return groupValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * The items list is stored and returned by reference and may be null, and nothing here checks
     * that any item is enabled.
     */
    public List<RegOptionChildItemRes> getItems() {
        return items;
    }

    public void setItems(List<RegOptionChildItemRes> items) {
        this.items = items;
    }
}
