/*
 * Data holder for one street-level entry with its own code and name plus the code of its parent;
 * unlike the other region classes it holds no child list, so any tree is rebuilt by matching
 * codes.
 */
package com.wellebex.netbus.a1.response.user;

/**
 * 街道
 */
public class RecvPcasRes {

    // 街道编码
    private String amCode;
    // 街道名称
    private String amName;
    // 上级(区县)编码
    private String amParentcode;

    public String getAmCode() {
        return amCode;
    }

    public void setAmCode(String amCode) {
        this.amCode = amCode;
    }

    public String getAmName() {
        return amName;
    }

    public void setAmName(String amName) {
        this.amName = amName;
    }

    public String getAmParentcode() {
        return amParentcode;
    }

    public void setAmParentcode(String amParentcode) {
        this.amParentcode = amParentcode;
    }
}
