package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:住院服务Action常量定义
 */
public enum HospitalizedActionContants {

    // 住院入口（选择就诊人）
    ACTION_HOSPITALIZED_ENTRY_A1(1, "HospitalizedEntryActivity"),
    // 住院记录列表
    ACTION_HOSPITALIZED_LIST_A1(1, "HospitalizedListActivity"),
    // 住院详情（费用清单）
    ACTION_HOSPITALIZED_DETAIL_A1(1, "HospitalizedDetailActivity"),
    // 住院预交金
    ACTION_HOSPITALIZED_PREPAYMENT_A1(1, "HospitalizedPrepaymentActivity"),
    // 住院预缴款充值
    ACTION_HOSPITALIZED_PAY_A1(1, "HospitalizedPayActivity"),
    // 住院充值结果
    ACTION_HOSPITALIZED_PAY_RESULT_A1(1, "HospitalizedPayResultActivity"),
    // 住院充值记录
    ACTION_HOSPITALIZED_RECHARGE_LIST_A1(1, "HospitalizedRechargeListActivity");

    /**
     * Module segment; ACTION_HOSPITALIZED_ENTRY_A1 becomes "<package>.hospitalized.a1.HospitalizedEntryActivity".
     */
    private static final String MODULE_NAME = "hospitalized";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private HospitalizedActionContants(int version, String activityName)
    {
        // All seven constants pass version 1, so each name is
        // "<package>.hospitalized.a1.<activity>". An exception while building any one of them
        // aborts initialization of the whole enum, and later accesses then fail with
        // NoClassDefFoundError.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string fixed at load; nothing rebuilds it.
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
