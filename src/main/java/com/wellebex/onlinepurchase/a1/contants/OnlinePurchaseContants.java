/*
 * Holds the Bundle keys shared by screens of the online drug purchase module, plus the two values
 * stored under the purchase-method key.
 */
package com.wellebex.onlinepurchase.a1.contants;

/**
 * Name: OnlinePurchaseContants.java
 * Description: 网上购药模块公用的参数key及value的定义
 */
public class OnlinePurchaseContants {

    /**
     * bundle 数据中购药方式的Key
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUG_GETTYPE = "drugGetType";

    /**
     * Value stored under BUNDLE_DATA_ONLINEPURCHASE_DRUG_GETTYPE for the SHOP purchase method.
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_SHOP_DRUG_GETTYPE = "1";

    /**
     * Value stored under the same key for the HOS purchase method.
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_HOS_DRUG_GETTYPE = "2";

    /**
     * 在线购药网店详情地址
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_PROVIDER = "provider";

    /**
     * Bundle key for the drug info list.
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUGINFO_LIST = "drugInfoList";

    /**
     * 医保合计报销金额
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_HEALTHSUMFEE = "healthSumFee";

    /**
     * 自费合计金额
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_SELFSUMFEE = "selfSumFee";

    /**
     * 合计金额
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_TOTALFEE = "totalFee";

    /**
     * Bundle key for the isRequest flag.
     */
    public static final String BUNDLE_DATA_ONLINEPURCHASE_IS_REQUEST = "isRequest";
}
