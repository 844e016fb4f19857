package com.wellebex.bridge.enums;

/**
 * description：动态获取的系统枚举项类型（MainRequestManager.getSysEnumRes的enumType）
 */
public enum SysEnumType {
    /**
     * There are no constants, so values() is empty and the constructor never runs.
     */
    ;

    /**
     * Sent as enumType in the request.
     */
    private String typeName;

    SysEnumType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
