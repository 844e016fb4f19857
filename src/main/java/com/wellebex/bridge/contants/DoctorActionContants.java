package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:医生Action常量定义
 */
public enum DoctorActionContants {

    // 医生详情
    ACTION_DOCTOR_DETAIL_A1(1, "DoctorDetailActivity"),
    // 医生排班
    ACTION_DOCTOR_CLINIC_SCH_A1(1, "DoctorClinicSchActivity"),
    // 科室专家排班列表
    ACTION_DOCTOR_SPECIAL_SCH_A1(1, "DoctorSpecialScheduleListActivity"),
    // 医生介绍
    ACTION_DOCTOR_INTRO_A1(1, "DoctorIntroActivity"),
    // 医生公告列表
    ACTION_DOCTOR_NOTICELIST_A1(1, "DoctorNoticeListActivity"),
    // 医生文章列表
    ACTION_DOCTOR_ARTICLELIST_A1(1, "DoctorArticleListActivity");

    /**
     * Module segment; ACTION_DOCTOR_DETAIL_A1 becomes "<package>.doctor.a1.DoctorDetailActivity".
     */
    private static final String MODULE_NAME = "doctor";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private DoctorActionContants(int version, String activityName)
    {
        // All six constants pass version 1, so each name has segment "a1". An exception here
        // aborts loading of the whole enum, not just one constant, and later accesses keep
        // failing.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Same string on every call; it is built once in the constructor.
     */
    public String val()
    {
        return actionName;
    }

    /**
     * Assigned only in the constructor.
     */
    private String actionName;
}
