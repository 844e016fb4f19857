package com.wellebex.bridge.enums;

/**
 * description：咨询结束方式
 */
public enum ConsFinishTypeEnum {
    // 患者端结束咨询
    USER_CLIENT_FINISH("USER_CLIENT_FINISH");

    /**
     * Wire value sent as consFinishType; here it is the same as the constant name.
     */
    private String type;

    ConsFinishTypeEnum(String type) {
        this.type = type;
    }

    /**
     * Returns the stored string, not name(), so renaming the constant leaves the wire value
     * unchanged.
     */
    public String getType() {
        return type;
    }
}
