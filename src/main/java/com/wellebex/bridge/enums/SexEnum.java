package com.wellebex.bridge.enums;

/**
 * description：性别
 */
public enum SexEnum {
    // 男
    Male(1, "男"),
    // 女
    Female(0, "女");

    /**
     * Code as stored on the patient (1 male, 0 female).
     */
    public final int code;
    public final String name;

    /**
     * Codes do not follow declaration order: Male has ordinal 0 but code 1.
     */
    SexEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null for a null or unknown code.
     */
    public static SexEnum getSexEnumByCode(Integer code) {
        // The null check comes first because the == comparison below unboxes the Integer and would
        // throw NullPointerException on null.
        if (code != null) {
            for (SexEnum sexEnum : values()) {
                if (sexEnum.code == code) {
                    return sexEnum;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null or unknown code.
     */
    public static String getSexNameByCode(Integer code) {
        SexEnum sexEnum = getSexEnumByCode(code);
        return sexEnum == null ? null : sexEnum.name;
    }
}
