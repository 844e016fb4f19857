/*
 * Maps the two resource kinds to the integer codes that getCode returns for the server.
 */
package com.wellebex.pay.enums;

/**
 * 支付资源类型：单门诊或云医院
 */
public enum PayResourceType {
    SingleHos(1),// 单门诊
    YunHos(2);// 云医院

    private int code;

    PayResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
