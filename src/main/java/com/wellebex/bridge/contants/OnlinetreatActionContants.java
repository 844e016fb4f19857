/*
 * Builds one action string per online-treatment screen when the enum first loads. Each string
 * joins the running application's package name, the module name, the letter "a" with the version,
 * and the activity name, separated by dots. Callers only read the stored string through val().
 * Every constant here passes version 1.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:在线诊疗Action常量定义
 */
public enum OnlinetreatActionContants {
    //在线会诊

    ACTION_ONLINETREAT_DOCTORLIST_A1(1, "OnlinetreatDoctorListActivity"),

    //多媒体坐诊聊天页面
    ACTION_MUTIMEDIA_DOCTORCHAT_A1(1,"OnlinetreatDoctorChatActivity"),

    //多媒体呼入呼出页面
    ACTION_MUTIMEDIA_CALLING_A1(1,"OnlinetreatDoctorCallingActivity"),
    
    // 在线诊疗订单确认
    ACTION_ONLINETREAT_ORDERCOMFIRM_A1(1,"OnlinetreatRegDetailConfirmActivity"),
    
    // 在线诊疗支付
    ACTION_ONLINETREAT_PAY_A1(1,"OnlinetreatPayActivity"),
    
    // 在线诊疗聊天图片详情
    ACTION_ONLINETREAT_IMAGEZOOM_A1(1,"OnlinetreatChatImageZoomActivity"),
    
    //在线诊疗购买支付完成结果页
    ACTION_ONLINETREAT_ZEAROPAY_SUCCESS_A1(1,"OnlinetreatRegSuccessActivity"),
    
    // 在线诊疗订单列表
    ACTION_ONLINETREAT_ORDERLIST_A1(1,"OnlinetreatOrderListActivity"),
 // 在线诊疗类型
    ACTION_ONLINETREAT_TYPE_A1(1,"OnlinetreatTypeActivity"),
 // 信息填写
    ACTION_ONLINETREAT_DIS_DESC_A1(1,"OnlinetreatDiseaseDescActivity"),
 // 购买成功
    ACTION_ONLINETREAT_DIS_SUCCESS_V1(1,"OnlinetreatDiseaseSuccessActivity"),
//查看影像图片
    ACTION_ONLINETREAT_SHOW_IMAGES_A1(1,"OnlinetreatShowImageActivity"),
// 患者信息详情
    ACTION_ONLINETREAT_PAT_INFO_A1(1,"OnlinetreatPatInfoActivity"),
// 热点问答入口
    ACTION_ONLINETREAT_QUESTION_ANSWER_ENTER_A1(1,"OnlinetreatHotquestEnterActivity"),
// 热点问答列表
    ACTION_ONLINETREAT_QUESTION_ANSWER_LIST_A1(1,"OnlinetreatHotquestListActivity"),
// 问答详情
    ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1(1,"OnlinetreatQuestionAnswerDetailActivity");
	
	
	
    /**
     * Module segment shared by every constant, so changing it changes all action strings of this
     * enum.
     */
    private static final String MODULE_NAME= "onlinetreatment";

    private  OnlinetreatActionContants(int version,String activityName)
    {
        // Runs once per constant at class initialisation, so the application must already be
        // reachable through Ioc before any constant is touched. Example: (1,
        // "OnlinetreatPayActivity") gives the package name followed by
        // ".onlinetreatment.a1.OnlinetreatPayActivity".
        actionName=new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
                .append(".").append(MODULE_NAME).append(".").append("a")
                .append(version).append(".").append(activityName).toString();
    }

    public String val()
    {
        return actionName;
    }

    private String actionName;
}
