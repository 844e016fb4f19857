/*
 * Defines the online purchase module's action names as enum constants. Each is built once at enum
 * initialisation from the application package name, "onlinepurchase", "a" plus the version and the
 * screen name, joined with dots, and read back through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Description：ActionName
 */
public enum OnlinePurchaseActionContants {
    /**
     * 模块版本号为1
     */
    ACTION_ONLINEPURCHASE_SHOP_A1(1,"OnlinePurchaseShopActivty"),
    ACTION_ONLINEPURCHASE_HOS_A1(1,"OnlinePurchaseHosActivity"),
    ACTION_ONLINEPURCHASE_SHOP_SETTLEMENT_A1(1, "OnlinePurchaseShopSettlementActivity"),
    ACTION_ONLINEPURCHASE_DRUG_PAY_A1(1, "OnlinePurchaseDrugPayActivity"),
    ACTION_ONLINEPURCHASE_PAY_RESULT_A1(1, "OnlinePurchasePayResultActivity"),
    ACTION_ONLINEPURCHASE_DETAIL_A1(1, "OnlinePurchaseDetailActivity"),
    ACTION_ONLINEPURCHASE_DRUG_HIS_A1(1, "OnlinePurchaseDrugHisActivity");

    /**
     * 模块名称
     */
    private static final String MODULE_NAME = "onlinepurchase";

    /**
     * ActionName 格式为  "包名.模块名称.a1(版本号).Activity名称"
     */
    private String actionName;

    /**
     * 构造actionName
     * @param version 版本号
     * @param activityName 该action对应的Activity名称
     */
    private OnlinePurchaseActionContants(int version, String activityName) {
        // The screen name is appended unchanged, so ACTION_ONLINEPURCHASE_SHOP_A1 yields
        // "<package>.onlinepurchase.a1.OnlinePurchaseShopActivty", spelled exactly as given in the
        // constant's argument.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
