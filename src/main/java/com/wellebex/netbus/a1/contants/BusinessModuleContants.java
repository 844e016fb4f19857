package com.wellebex.netbus.a1.contants;

/**
 * Business module codes. Each value is the module segment that WellebexUrlManager.getRestBusUrl
 * places in a REST bus URL, next to a SubCodeConstants value. Values are numeric strings and must
 * match what the server expects exactly.
 */
public class BusinessModuleContants {

    //通用
    public static final String BUS_80110 = "80110";
    //在线复诊
    public static final String BUS_90040 = "90040";
    //就诊人信息管理
    public static final String BUS_80220 = "80220";
    //我的页面
    public static final String BUS_90280 = "90280";
    //就诊卡模块
    public static final String BUS_80080 = "80080";
    //交易详情模块
    public static final String BUS_80100 = "80100";
    //给定一个医院ID查询其专家挂号列表
    public static final String BUS_90250 = "90250";
    //预约挂号
    public static final String BUS_80070 = "80070";
    //远程门诊
    public static final String BUS_80120 = "80120";
    //远程门诊
    public static final String BUS_60082 = "60082";
    //检验检查
    public static final String BUS_80140 = "80140";
    //消息服务接口
    public static final String BUS_80150 = "80150";

    //就医码
    public static final String BUS_80090 = "80090";
    //药品配送
    public static final String BUS_90230 = "90230";
    //寄送地址
    public static final String BUS_80210 = "80210";
    //患者远程建档
    public static final String BUS_80010 = "80010";
    //首页图文咨询
    public static final String BUS_90270 = "90270";
    //账户后台
    public static final String BUS_90180 = "90180";
    //卡包记录
    public static final String BUS_80050 = "80050";
    //永久就诊人档案
    public static final String BUS_80190 = "80190";
    //上传医保凭证
    public static final String BUS_90060 = "90060";
    //上传门急诊电子病历
    public static final String BUS_90010 = "90010";
    //检查报告上传
    public static final String BUS_90030 = "90030";
    //评价
    public static final String BUS_80200 = "80200";
    //签章
    public static final String BUS_80230 = "80230";
    //教育培训模块
    public static final String BUS_80020 = "80020";

    //门诊缴费
    public static final String BUS_80040 = "80040";
    //语音验证码
    public static final String BUS_80250 = "80250";
    //通用接口
    public static final String BUS_80240 = "80240";
    //儿康患者协同中心
    public static final String BUS_80340 = "80340";

    /**
     * This code carries no label. It is kept for callers that already refer to it.
     */
    public static final String BUS_80060 = "80060";
}
