package com.wellebex.bridge.enums;

/**
 * description：医生个性化服务状态
 */
public enum CustomServiceType {
    // 正常
    NORMAL("NORMAL"),
    // 已停用
    STOPPED("STOPPED"),
    // 不可用
    DISABLED("DISABLED");

    /**
     * Status value as the server sends it; callers compare it ignoring case.
     */
    private String name;

    CustomServiceType(String name) {
        this.name = name;
    }

    /**
     * Returns the field, which matches name() for all three constants. Enum.name() itself cannot
     * be overridden.
     */
    public String getName() {
        return name;
    }
}
