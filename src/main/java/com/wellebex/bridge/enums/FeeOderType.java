package com.wellebex.bridge.enums;

/**
 * description：缴费单类型
 */
public enum FeeOderType {
    // 门诊
    Clinic(0, "门诊"),
    // 急诊
    Emergency(1, "急诊");

    public final int code;
    /**
     * This name is the Chinese label, e.g. Emergency gives "急诊". It is a separate field from the
     * constant name returned by name().
     */
    public final String name;

    FeeOderType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null for an unknown code, including the -1 of an order whose type was never set.
     */
    public static FeeOderType getFeeOderTypeByCode(int code) {
        // A linear scan over the constants; a duplicate code would return the first match.
        for (FeeOderType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
