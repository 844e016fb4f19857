/*
 * Holds a single head photo address, with a getter and setter.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 用户头像
 */
public class UserPhotoRes {

    // 头像地址
    private String headPhoto;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
