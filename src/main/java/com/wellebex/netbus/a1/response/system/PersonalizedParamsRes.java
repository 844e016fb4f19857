/*
 * A single personalised parameter value as a raw string, null when absent.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 个性化参数
 */
public class PersonalizedParamsRes {

    // 参数值
    private String paramValue;

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
