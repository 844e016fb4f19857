package com.wellebex.coupon.a1.listener;

import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

/**
 * 支付页优惠券操作回调
 */
public interface ICouponOperationListener {

    /**
     * 取消选中的优惠券
     */
    void onCouponCancel();

    /**
     * 选中优惠券
     */
    void onCouponSelected(CouponVoRes couponVoRes);

    /**
     * 当前是否可选优惠券
     */
    boolean isCouponSelectAble();
}
