/*
 * Lists the message class codes, each holding a string equal to its constant name that
 * getClassType() returns.
 */
package com.wellebex.bridge.enums;

/**
 * Function:消息类型
 */
public enum MessageClassType {

    OLT("OLT"),
    NML("NML"),
    MYP("MYP"),
    TRIAGE("TRIAGE"),
    GREAT("GREAT");

    private String classType;

    MessageClassType(String classType) {
        this.classType = classType;
    }

    public String getClassType() {
        return classType;
    }
}
