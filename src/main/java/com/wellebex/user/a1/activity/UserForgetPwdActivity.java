/*
 * Password recovery run as three fragment steps in one frame: phone number, SMS code, then new
 * password. The first step gets a bundle that marks the caller as password recovery and hides the
 * agreement. Each step reports completion through onDoRegisterEvent, which advances curStep and
 * shows the next fragment with the bundle that step passed. A UserActivityFinishEvent posted on
 * the EventBus closes the screen.
 */
package com.wellebex.user.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.base.BaseFragment;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.event.UserActivityFinishEvent;
import com.wellebex.user.a1.fragment.RegisterInputPhoneFragment;
import com.wellebex.user.a1.fragment.RegisterSendSmsFragment;
import com.wellebex.user.a1.fragment.RegisterSetPasswordFragment;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

/**
 * 忘记密码：与注册共用输入手机号、短信验证码、设置密码三步（caller为找回密码），设置成功后关闭
 */
public class UserForgetPwdActivity extends WellebexBaseActivity implements IUserRegisterListener {

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Only onDoRegisterEvent advances this value; any value past STEP_SECOND shows the
     * set-password step.
     */
    private int curStep = UserContants.STEP_FIRST;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered before the first step shows and unregistered in onDestroy, so the finish
        // event is received for the whole life of the screen.
        EventBus.getDefault().register(this);
        Bundle bundle = new Bundle();
        bundle.putInt(UserContants.CALLER, UserContants.CALLER_FORGET);
        bundle.putBoolean(UserContants.SHOW_AGREEMENT, false);
        showStep(bundle);
    }

    @Override
    public void onDoRegisterEvent(Bundle bundle) {
        curStep++;
        showStep(bundle);
    }

    private void showStep(Bundle bundle) {
        BaseFragment fragment;
        if (curStep == UserContants.STEP_FIRST) {
            fragment = new RegisterInputPhoneFragment();
        } else if (curStep == UserContants.STEP_SECOND) {
            fragment = new RegisterSendSmsFragment();
        } else {
            fragment = new RegisterSetPasswordFragment();
        }
        fragment.setArguments(bundle);
        // replace drops the previous step, and no back-stack entry is added, so back leaves the
        // screen instead of returning to that step. commitAllowingStateLoss lets a step change
        // still go through after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_framelayout, fragment).commitAllowingStateLoss();
    }

    /**
     * 新密码设置成功
     */
    public void onEventMainThread(UserActivityFinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
