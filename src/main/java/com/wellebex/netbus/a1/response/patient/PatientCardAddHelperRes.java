/*
 * Holds a single URL string for a help page. This class does not check the URL's format.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 添加就诊卡帮助
 */
public class PatientCardAddHelperRes {

    // 帮助页面地址
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
