/*
 * Holds the keys and codes shared by the coupon screens: the bundle keys for the pay business type
 * and id, the coupon web type key with its two values, and the deduction type strings.
 */
package com.wellebex.coupon.a1.contants;

/**
 * 优惠券常量
 */
public class CouponContants {

    // 支付key值
    public static final String BUNDLE_DATA_PAY_BIZ_TYPE = "payBizType";
    public static final String BUNDLE_DATA_PAY_BIZ_ID = "payBizId";
    // 0-WEB活动页 1-WEB使用规则页
    public static final String BUNDLE_DATA_COUPON_WEB_TYPE = "couponWebType";
    public static final int COUPON_WEB_TYPE_ACTIVITY = 0;
    public static final int COUPON_WEB_TYPE_RULE = 1;

    // 抵扣类型
    public static final String DEDUCT_TYPE_CASH = "CASH";
    public static final String DEDUCT_TYPE_FULLCASH = "FULLCASH";
    public static final String DEDUCT_TYPE_DISCOUNT = "DISCOUNT";
}
