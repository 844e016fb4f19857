package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:用户中心Action常量定义
 */
public enum UserCenterActionContants {

    // 登录
    ACTION_USER_LOGIN_A1(1, "UserLoginActivity"),
    // 注册
    ACTION_USER_REGISTER_A1(1, "UserRegisterActivity"),
    // 忘记密码
    ACTION_USER_FORGET_A1(1, "UserForgetPwdActivity"),
    // 用户协议
    ACTION_USER_PROTOCOL_A1(1, "UserProtocolActivity"),
    // 个人信息
    ACTION_USER_INFO_A1(1, "UserInfoActivity"),
    // 个人信息修改
    ACTION_USER_INFOMODIFY_A1(1, "UserInfoModifyActivity"),
    // 性别选择
    ACTION_USER_INFOSEXSELECT_A1(1, "UserInfoSexSelectActivity"),
    // 修改登录密码
    ACTION_USER_MODIFY_PWD_A1(1, "UserModifyPwdActivity"),
    // 我的关注
    ACTION_USER_ATTENTION_A1(1, "UserAttentionActivity"),
    // 订单中心
    ACTION_USER_ORDER_CENTER_A1(1, "UserOrderCenterActivity"),
    // 我的复诊卡
    ACTION_USER_MY_REVISI_A1(1, "UserMyRevisitCardListActivity"),
    // 复诊卡说明
    ACTION_USER_REVISIT_EXPLAIN_A1(1, "UserRevisitExplainActivity"),
    // 收货地址管理
    ACTION_USER_RECV_ADDR_MANAGER_A1(1, "UserRecvAddrManageActivity"),
    // 收货地址新增、修改
    ACTION_USER_RECV_ADDR_MODIFY_A1(1, "UserRecvAddrModifyActivity"),
    // 选择收货地址
    ACTION_USER_RECV_ADDR_SELECT_A1(1, "UserRecvAddrSelectActivity");

    /**
     * Module segment; ACTION_USER_LOGIN_A1 becomes "<package>.user.a1.UserLoginActivity".
     */
    private static final String MODULE_NAME = "user";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private UserCenterActionContants(int version, String activityName)
    {
        // Every one of the fifteen constants passes version 1, so each name is
        // "<package>.user.a1.<activity>". Adding a version 2 screen only needs a new constant
        // passing 2. Any exception in this build fails initialization of the whole enum, and later
        // accesses keep failing.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string built once in the constructor; it is never rebuilt.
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
