/*
 * Holds the auto-login token that a password reset returns, with a getter and setter.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 重置密码结果
 */
public class UserResetPswRes {

    // 自动登录令牌
    private String autoLoginToken;

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }
}
