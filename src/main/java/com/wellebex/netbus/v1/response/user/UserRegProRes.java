/*
 * Holds one registration agreement address, with a getter and setter.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 用户注册协议
 */
public class UserRegProRes {

    // 协议地址
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
