/*
 * Builds the action strings for the patient screens in the same dotted format as the other action
 * enums, with "patient" as the module segment. Each string is fixed when the enum loads, and val()
 * returns it unchanged.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:患者相关Action常量定义
 */
public enum PatientActionContants
{
    // 患者列表
    ACTION_PATIENT_LIST_A1(1, "PatientListActivity"),
    // 患者新增
    ACTION_PATIENT_ADD_A1(1, "PatientAddActivity"),
    // 联系人列表
    ACTION_PATIENT_RELATION_A1(1, "PatientRelationListActivity"),
    // 患者就诊卡列表
    ACTION_PATIENT_HOS_LIST_A1(1, "PatientHosListActivity"),
    // 个人信息添加就诊卡
    ACTION_PATIENT_CARD_ADD_A1(1, "PatientCardAddActivity"),
    // 身份认证
    ACTION_PATIENT_AUTHENTICATE_A1(1, "PatientAuthenticateActivity"),
    // 患者详情
    ACTION_PATIENT_DETAIL_A1(1, "PatientDetailActivity"),
    // 手机号码修改
    ACTION_PATIENT_PHONE_MODIFY_A1(1, "PatientPhoneModifyActivity"),
    // 就诊卡详情
    ACTION_PATIENT_CARD_DETAIL(1,"PatientCardDetailActivity"),
    // 选择就诊人
    ACTION_PATIENT_LIST_FOR_SELECT_A1(1, "PatientListForSelectActivity"),
    // 选择就诊卡
    ACTION_PATIENT_CARD_LIST_FOR_SEL_A1(1, "PatientCardListForSelectActivity"),
    // 就诊卡详情帮助
    ACTION_PATIENT_CARD_ADD_HELPER_A1(1, "PatientCardAddHelpActivity"),
    /**
     * The lone semicolon closes the list after the trailing comma, so a new constant can be added
     * on its own line.
     */
    ;

    private static final String MODULE_NAME = "patient";

    private PatientActionContants(int version, String activityName)
    {
        // Needs Ioc's application when the enum loads. Example: (1, "PatientDetailActivity")
        // yields the package name followed by ".patient.a1.PatientDetailActivity".
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    public String val()
    {
        return actionName;
    }

    private String actionName;
}
