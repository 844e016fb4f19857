package com.wellebex.netbus.a1.response.onlinepurchase;

/**
 * 购药订单分页列表
 */
public class OnlinePurchaseDrugHisListRes {
}
