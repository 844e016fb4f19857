package com.wellebex.bridge.enums;

/**
 * description：领取优惠券的操作类型（完成何种操作后可领券）
 */
public enum CouponOpTypeEnums {
    // 用户注册完成
    UserSignupComplete(1),
    // 挂号完成
    RegisterComplete(2),
    // 自助缴费完成
    SelfPayComplete(3),
    // 处方缴费完成
    PrescriptionComplete(4),
    // 在线诊疗支付完成
    OnlineDiagPayComplete(5),
    // 在线咨询支付完成
    OnlineAdvicePayComplete(6);

    /**
     * Sent as opType when asking the server for receivable coupons.
     */
    private int code;

    /**
     * Codes are explicit and start at 1, while ordinal() starts at 0. Reordering constants does
     * not change what is sent.
     */
    CouponOpTypeEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
