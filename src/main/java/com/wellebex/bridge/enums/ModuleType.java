package com.wellebex.bridge.enums;

/**
 * Module identifiers; only the constant names are defined, with no extra value.
 */
public enum  ModuleType
{
    REG,//预约挂号
    REG_TODAY,//当日挂号
    OL_TREAT,//在线复诊
    OL_CONS,//在线会诊
    CLINIC_PAY,//门诊支付
    QUEUE_UP,//排队叫号
    QUERY_SHEET,//检查单
    QUERY_PRES,//处方单
    BIND_CARD, //绑卡
}
