package com.wellebex.pay.enums;

/**
 * 支付业务类型，code为上传服务端的业务类型
 */
public enum PayBizType {
    Register(1),// 挂号
    Selfpay(2),// 自费缴费
    Recharge(3),// 住院预交金充值
    OnlineDiag(5),// 在线诊疗
    DrugFromOnline(6),// 网上购药
    OnlineConsultation(7),// 在线咨询
    Referral(8);// 复诊卡

    /**
     * Codes are not contiguous because 4 is skipped, so never derive a code from ordinal().
     */
    private int code;

    PayBizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
