/*
 * Holds the access token, user id and refresh token as plain mutable strings, read and written
 * only through the getters and setters; no field is checked or defaulted, so each stays null until
 * it is set.
 */
package com.wellebex.netbus.v1.response.user;

public class RefreshTokenRes {
    private String accessToken;
    private String usId;
    private String refreshToken;

    /**
     * 获取Token
     * @return
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 设置Token
     * @param accessToken
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 获取用户标识
     * @return
     */
    public String getUsId() {
        return usId;
    }

    /**
     * 设置用户标识
     * @param usId
     */
    public void setUsId(String usId) {
        this.usId = usId;
    }

    /**
     * 获取刷新Token
     * @return
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * 设置刷新Token
     * @param refreshToken
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        // The text is labelled AuthEntity, not the class name, and prints all three field values
        // as they stand, tokens included.
        return "AuthEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", usId='" + usId + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
