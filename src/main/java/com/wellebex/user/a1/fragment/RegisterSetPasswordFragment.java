/*
 * Final step of both the registration flow and the password-recovery flow. It takes the phone
 * number and SMS code from the fragment arguments, checks a new password typed twice, and submits
 * it through the request chosen by callerCode. For registration, a returned auto-login token
 * starts a chain: fetch access tokens, store them, then load the user profile. Every branch of
 * that chain ends in gotoNextStep, which hands the collected values back to the host activity. For
 * recovery, success posts an event that closes the user activities. The progress dialog shown
 * before the request is dismissed in each success and failure callback.
 */
package com.wellebex.user.a1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.event.UserActivityFinishEvent;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 设置登录密码
 */
public class RegisterSetPasswordFragment extends WellebexBaseFragment {
    @InjectView
    private CustomEditText userCePassword;                  // 密码输入框
    @InjectView
    private CustomEditText userCePasswordConfirm;           //密码确认输入框
    @InjectView
    private RoundCornerButton userBtnNext;                  // 下一步

    /**
     * phoneNumber and smsCode both come from the arguments, and both must be non-blank before the
     * next button is wired.
     */
    private String phoneNumber;                             // 手机号码
    private String smsCode;                                 // 短信附带的code
    /**
     * password and passwordConfirm are overwritten from the inputs on each check. Only password is
     * later sent to the server and forwarded in gotoNextStep.
     */
    private String password;                                // 登陆密码
    private String passwordConfirm;                         // 确认密码
    /**
     * May be null when the arguments lack it; it is passed through unchanged to the register
     * request and to the host.
     */
    private String recommendCode;                           // 推荐码
    /**
     * Any value other than 1 or 2 leaves the button text unchanged and makes setPasswordHttp send
     * no request.
     */
    private int callerCode;                                 // 调用者的代码（1：注册，2：找回密码）

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_register_set_password_a1;
    }

    /**
     * Listeners are attached only when getBundleData accepts the arguments; otherwise the next
     * button has no click handler.
     */
    @Override
    protected void initLayout() {
        //获取bundle数据
        if (getBundleData()) {
            //初始化监听器
            initViewOnClickListener();
        }
    }

    /***
     * 获取bundle带过来的数据
     */
    private boolean getBundleData() {
        boolean result = true;
        Bundle bundle = getArguments();
        // Without a bundle, phoneNumber and smsCode stay null, and the blank check below rejects
        // them.
        if (bundle != null) {
            phoneNumber = bundle.getString("phone");
            smsCode = bundle.getString("smsCode");
            // A missing "caller" entry defaults to 1, so the screen behaves as registration.
            callerCode = bundle.getInt("caller", 1);
            recommendCode = bundle.getString("recommendCode");
        }
        // bundle数据有错
        if (Handler_String.isBlank(phoneNumber) || Handler_String.isBlank(smsCode)) {
            // One blank value is enough to reject the arguments; a missing recommendCode does not
            // count.
            result = false;
        }

        return result;
    }

    /**
     * 初始化监听器
     */
    private void initViewOnClickListener() {
        //注册和找回密码显示的按钮文字
        if (callerCode == 1) {
            userBtnNext.setButtonText(getResources().getString(R.string.wellebex_user_reg_password_next));
        } else if (callerCode == 2) {
            userBtnNext.setButtonText(getResources().getString(R.string.wellebex_user_find_password_next));
        }
        userBtnNext.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {// 下一步按钮事件
                // A request is only sent once every check in checkValidity passes.
                if (checkValidity()) {
                    goNextStep();
                }
            }
        });
        // 设置键盘弹出
        userCePassword.requestFocus();
    }

    /**
     * 校验完整性和合法性
     */
    private boolean checkValidity() {
        boolean validity = true;

        // Both fields are checked against the same length range, read from integer resources.
        int pwdMinLen = getResources().getInteger(R.integer.wellebex_user_pwd_min_length);
        int pwdMaxLen = getResources().getInteger(R.integer.wellebex_user_pwd_max_length);
        // Values are trimmed, so leading and trailing spaces never become part of the password or
        // the comparison.
        password = userCePassword.getText().toString().trim();
        passwordConfirm = userCePasswordConfirm.getText().toString().trim();

        // Checks run in this order and stop at the first failure, so only one toast appears. If
        // the password fails the rule, its hint is shown and the confirmation is not examined. Two
        // valid but different entries reach the equality check. The network check comes last.
        if (!Handler_Verify.vaildPwdNoChina(password, pwdMinLen, pwdMaxLen)) { // 判断密码是否符合要求
            validity = false;
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_password_empty_hint));
        } else if (!Handler_Verify.vaildPwdNoChina(passwordConfirm, pwdMinLen, pwdMaxLen)) {// 判断确认密码是否符合要求
            validity = false;
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_password_confirm_empty_hint));
        } else if (!password.equals(passwordConfirm)) {//判断两次密码是否相同
            validity = false;
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_password_not_same_hint));
        } else if (!Handler_System.isNetworkAvailable(mParent)) {// 无网络
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_no_net_hint));
            validity = false;
        }

        return validity;
    }

    /**
     * 点击下一步
     */
    private void goNextStep() {
        setPasswordHttp();
    }

    /**
     * 点击事件，发送密码设置并获取结果
     */
    private void setPasswordHttp() {
        // The dialog is shown before the switch; each request path below relies on its listener to
        // dismiss it.
        mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
        switch (callerCode) {
            case 1:
                // 注册网络请求并解析返回结果
                UserCenterRequestManager.userRegisterRes(mParent, phoneNumber, password, smsCode, recommendCode, submitResInfoListener);
                break;
            case 2:
                // 密码找回，密码设置网络请求并解析返回结果
                UserCenterRequestManager.setModifyPswGetBackRes(mParent, phoneNumber, password, smsCode, setPasswordListener);
                break;
            default:
                break;
        }
    }

    /**
     * 注册请求返回数据监听器
     */
    IHttpRequestListener<UserResetPswRes> submitResInfoListener = new IHttpRequestListener<UserResetPswRes>() {
        @Override
        public void onSuccess(UserResetPswRes data, List<UserResetPswRes> dataList, String html) {

            try {
                // The keyboard is hidden before any navigation. getCurrentFocus can return null,
                // and any exception here is logged and ignored so that the login handling below
                // still runs.
                InputMethodManager imm = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mParent.getCurrentFocus()
                            .getWindowToken(), 0);
                }
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
            // With a token, the dialog stays up while autoLogin continues the chain. Without one,
            // the dialog closes and the flow moves on without a session.
            if (data != null && data.getAutoLoginToken() != null) {
                RegisterSetPasswordFragment.this.autoLogin(data.getAutoLoginToken());
            } else {
                mParent.cancelProgressDialog();
                gotoNextStep();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            // Failure only closes the dialog, leaving the user on this screen to try again.
            mParent.cancelProgressDialog();
        }
    };

    /**
     * 密码设置请求返回数据监听器
     */
    IHttpRequestListener<UserResetPswRes> setPasswordListener = new IHttpRequestListener<UserResetPswRes>() {
        @Override
        public void onSuccess(UserResetPswRes data, List<UserResetPswRes> dataList, String html) {
            mParent.cancelProgressDialog();
            // Recovery does not go through gotoNextStep; the event lets listening user screens
            // finish instead.
            EventBus.getDefault().post(new UserActivityFinishEvent());
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
        }
    };

    /**
     * 用户自动登录
     *
     * @param autoLoginToken 自动登录Token
     */
    private void autoLogin(String autoLoginToken) {
        // A null response and a failure are handled the same way: registration still completes
        // through gotoNextStep, only without a login session.
        UserRequestManager.getAutoLoginAccessTokenRes(mParent, phoneNumber, autoLoginToken, new IHttpRequestListener<UserAccessTokenRes>() {
            @Override
            public void onSuccess(UserAccessTokenRes data, List<UserAccessTokenRes> dataList, String html) {
                if (data == null) {
                    mParent.cancelProgressDialog();
                    gotoNextStep();
                } else {
                    getUserInfo(data.getAccess_token(), data.getRefresh_token());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                gotoNextStep();
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param accessToken  accessToken
     * @param refreshToken refreshToken
     */
    private void getUserInfo(String accessToken, String refreshToken) {
        // Tokens are stored before the profile request is issued; IUserInfoCallBack clears them
        // again if the profile cannot be loaded.
        WellebexUserManager.setUserToken(accessToken, refreshToken);
        UserRequestManager.getUserInfoRes(mParent, new IUserInfoCallBack(accessToken, refreshToken));
    }

    /**
     * 自动登录获取用户数据接口回调
     */
    private class IUserInfoCallBack implements IHttpRequestListener<UserInfoRes> {
        /**
         * Both tokens are kept so they can be written into the UserInfoEntity together with the
         * profile fields.
         */
        private String accessToken;
        /**
         * 刷新accessToken的凭证
         */
        private String refreshToken;

        private IUserInfoCallBack(String accessToken, String refreshToken) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }

        @Override
        public void onSuccess(UserInfoRes data, List<UserInfoRes> dataList, String html) {
            mParent.cancelProgressDialog();
            if (data == null) {
                // Clearing the tokens avoids leaving stored tokens without matching user info.
                WellebexUserManager.setUserToken(null, null);
                gotoNextStep();
            } else {
                // The saved entity combines the tokens from the login step with the profile fields
                // from the response.
                UserInfoEntity userInfo = new UserInfoEntity();
                userInfo.setToken(accessToken);
                userInfo.setRefreshToken(refreshToken);
                userInfo.setUsId(data.getUsId());
                userInfo.setPhoneNo(data.getPhoneNo());
                userInfo.setNickName(data.getNickName());
                userInfo.setHeadPhoto(data.getHeadPhoto());
                WellebexUserManager.setUserInfo(userInfo);
                gotoNextStep();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            WellebexUserManager.setUserToken(null, null);
            mParent.cancelProgressDialog();
            gotoNextStep();
        }
    }

    /**
     * 跳转到下一步
     */
    private void gotoNextStep() {
        //回调给Activity
        if (mParent instanceof IUserRegisterListener) {
            // The bundle uses the same keys read in getBundleData, plus the checked password.
            // callerCode is not passed on. If the host does not implement IUserRegisterListener,
            // nothing happens.
            Bundle bundleThird = new Bundle();
            bundleThird.putString("phone", phoneNumber);
            bundleThird.putString("smsCode", smsCode);
            bundleThird.putString("password", password);
            bundleThird.putString("recommendCode", recommendCode);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(bundleThird);
        }
    }
}
