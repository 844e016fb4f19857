/*
 * Builds the action strings for the registration screens under the "register" module segment. Each
 * string is computed once when the enum loads, and val() returns it.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:在线挂号管理
 */
public enum RegisterActionContants {

    // 挂号首页
    ACTION_REG_ENTRY_A1(1,"RegEntryActivity"),
    // 选择医院
    ACTION_REG_DISTRICT_A1(1,"RegHosDistrictActivity"),
    // 科室列表
    ACTION_REG_OFFICE_LIST_A1(1,"RegOfficeListActivity"),
    // 医生列表
    ACTION_REG_OFFICE_DOCTOR_LIST_A1(1,"RegOfficeDoctorListActivity"),
    // 挂号详情
    ACTION_REG_DETAIL_CONFIRM_A1(1,"RegDetailConfirmActivity"),
    // 挂号成功
    ACTION_REG_SUCCESS_A1(1,"RegSuccessActivity"),
    // 今日出诊
    ACTION_REG_TODAY_CONDITION_A1(1, "RegTodayConditionsActivity"),
    // 挂号记录
    ACTION_REG_RECORD_A1(1, "RegRecordActivity"),
    // 挂号详情
    ACTION_REG_RECORD_DETAIL_A1(1, "RegRecordDetailActivity"),
    // 支付页面
    ACTION_REG_PAY_A1(1, "RegPayActivity"),
    // 挂号协议
    ACTION_REG_PROTOCOL_A1(1, "RegProtocolActivity"),
    // 资源不足页面
    ACTION_REG_RES_HINT_A1(1, "RegResourceHintActivity"),
    // 最近就诊页面
    ACTION_REG_RECENTLY_DOC_A1(1, "RegRecentlyDoctorListActivity"),
    /**
     * Ends the list, and the entries above keep trailing commas so one can be added or removed
     * alone.
     */
    ;

    private static final String MODULE_NAME= "register";

    private RegisterActionContants(int version,String activityName)
    {
        // Requires Ioc's application at enum load. Example: ACTION_REG_RECORD_DETAIL_A1 yields the
        // package name plus ".register.a1.RegRecordDetailActivity", which is distinct from
        // ACTION_REG_DETAIL_CONFIRM_A1 even though both are described as registration details.
        actionName=new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    public String val()
    {
        return actionName;
    }

    private String actionName;
}
