package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:优惠券Action常量定义
 */
public enum CouponActionContants {

    // 我的优惠券
    ACTION_COUPON_LIST_A1(1, "CouponListActivity"),
    // 优惠券规则、活动页面
    ACTION_COUPON_RULE_A1(1, "CouponRuleActivity");

    /**
     * Module segment; ACTION_COUPON_LIST_A1 becomes "<package>.coupon.a1.CouponListActivity".
     */
    private static final String MODULE_NAME = "coupon";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private CouponActionContants(int version, String activityName)
    {
        // The version segment comes from the int argument, not the constant's suffix. A throw here
        // fails enum initialization, and every later use of CouponActionContants then fails too.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Always returns the string built at enum load.
     */
    public String val()
    {
        return actionName;
    }

    /**
     * Set only by the constructor.
     */
    private String actionName;
}
