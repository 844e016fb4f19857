/*
 * A single app parameter value, returned as the raw string.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 应用参数
 */
public class AppParamsRes {

    // 参数值
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
