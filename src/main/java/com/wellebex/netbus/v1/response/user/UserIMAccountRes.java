/*
 * Holds an IM account id and its token as plain fields, with a getter and setter for each and no
 * checks on either value.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 用户IM帐号
 */
public class UserIMAccountRes {

    // IM帐号
    private String accid;
    // IM令牌
    private String token;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
