/*
 * Lists the payment channels; each carries a numeric code and a string resource id for its display
 * hint. PayFactory sends getCode to the server when it creates, signs and syncs orders, and it
 * picks the payment flow by comparing constants.
 */
package com.wellebex.pay.enums;

import com.wellebex.R;

/**
 * 支付方式
 *
 */
public enum PayChannel {
    ForFree(1, R.string.wellebex_payby_yizhen_hint),// 免费
    AliPay(2, R.string.wellebex_payby_alipay_hint),// 支付宝支付
    WeChat(3, R.string.wellebex_payby_wechat_hint),// 微信支付
    YunRongAliPay(10, R.string.wellebex_payby_yunrong_alipay_hint),// 云融支付宝
    YunRongWeChat(11, R.string.wellebex_payby_yunrong_wechat_hint),// 云融微信
    YunRongBank(12, R.string.wellebex_payby_yunrong_bank_hint),// 云融银联
    MoLianAliPay(13, R.string.wellebex_payby_molian_alipay_hint),// 茉莲支付宝
    Medcard(14, R.string.wellebex_payby_patcard_hint),// 就诊卡支付
    WindowWeChat(15, R.string.wellebex_payby_web_wechat_hint),// 网页微信支付
    WindowAliPay(16, R.string.wellebex_payby_web_alipay_hint),// 网页支付宝支付
    HealthPay(17, R.string.wellebex_payby_yibao_hint),// 医保支付
    /**
     * This holds 0 rather than a string resource id, so a caller that resolves getName must check
     * for 0 first.
     */
    CouponPay(20, 0),// 优惠券
    YunRongHuiFu(21, R.string.wellebex_payby_yunrong_huifu_hint),// 云融汇付
    YunRongDaiFu(22, R.string.wellebex_payby_yunrong_daifu_hint),// 云融代付
    AliCreditPay(30, R.string.wellebex_payby_ali_credit_pay_hint),// 信用付
    OneNetcom(31, R.string.wellebex_payby_one_netcom_hint),// 一网通
    MoLianPay(36, R.string.wellebex_payby_molian_alipay_hint);// 茉莲支付

    /**
     * Codes are not contiguous, and they are the values sent to the server, so changing one
     * changes the requests.
     */
    private int code;
    /**
     * This holds an Android string resource id, not text; MoLianAliPay and MoLianPay share the
     * same resource.
     */
    private int name;

    PayChannel(int code, int name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public int getName() {
        return name;
    }

}
