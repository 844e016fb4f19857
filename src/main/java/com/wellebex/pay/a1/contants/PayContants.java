/*
 * Holds shared constants: three string key names, three deduction-type codes and one integer
 * countdown interval.
 */
package com.wellebex.pay.a1.contants;

public class PayContants {

    public static final String XML_WEIXIN_APPID = "xmlWeixinAppId";
    public static final String XML_MC_TIME = "xmlMcTime";
    public static final String INTENT_MC_TIME = "intentMcTime";

    // 减免类型
    public static final String DEDUCT_TYPE_CASH = "CASH";
    public static final String DEDUCT_TYPE_DISCOUNT = "DISCOUNT";
    public static final String DEDUCT_TYPE_FULLCASH = "FULLCASH";

    /**
     * A plain int; no unit or caller is fixed here.
     */
    public static final int COUNT_DOWN_INTERVAL = 1000;
}
