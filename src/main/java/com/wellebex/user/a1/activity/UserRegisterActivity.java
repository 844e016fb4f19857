/*
 * Runs sign-up as four fragment steps in one container: phone entry, SMS, password and completion.
 * Each finished step arrives through onDoRegisterEvent, which advances curStep and shows a new
 * fragment for that step with the bundle it received. Reaching the last step also requests coupons
 * for a completed sign-up. Leaving from the middle two steps restarts at the first step, refilled
 * with the phone number and recommend code from the latest UserStepEvent.
 */
package com.wellebex.user.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.base.BaseFragment;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.user.a1.entity.event.UserStepEvent;
import com.wellebex.user.a1.event.UserStepOneEvent;
import com.wellebex.user.a1.fragment.RegisterInputPhoneFragment;
import com.wellebex.user.a1.fragment.RegisterOverFragment;
import com.wellebex.user.a1.fragment.RegisterSendSmsFragment;
import com.wellebex.user.a1.fragment.RegisterSetPasswordFragment;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 注册
 */

public class UserRegisterActivity extends WellebexBaseActivity implements IUserRegisterListener {

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Step index from 0 to 3; any higher value shows nothing.
     */
    private int curStep = 0;//第一步
    private BaseFragment fragment;
    private FragmentManager fragmentManager;

    //回到第一步时重新传入
    private String phoneNum;
    private String recommendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        // Registration lets the onEventMainThread handlers receive UserStepEvent and
        // UserStepOneEvent, including the event this activity posts from finish. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        Bundle bundle = new Bundle();
        bundle.putInt("caller", 1);
        setSelectedStep(curStep, bundle);
    }

    @Override
    public void onDoRegisterEvent(Bundle bundle) {
        // Steps only move forward here. A call at step 3 raises curStep to 4, which
        // setSelectedStep ignores.
        curStep++;
        setSelectedStep(curStep, bundle);
    }

    private void setSelectedStep(int curStep, Bundle bundle) {
        if (curStep <= 3) {
            if (curStep == 0) {
                fragment = new RegisterInputPhoneFragment();//输入手机号
            } else if (curStep == 1) {
                fragment = new RegisterSendSmsFragment();//发送短信
            } else if (curStep == 2) {
                fragment = new RegisterSetPasswordFragment();//设置密码
            } else if (curStep == 3) {
                fragment = new RegisterOverFragment();//注册成功
                // The sign-up-complete coupon request fires each time step 3 is shown.
                CouponUtil.getReceivableCouponHttp(UserRegisterActivity.this, CouponOpTypeEnums.UserSignupComplete);
            }
            // A null bundle leaves the fragment without arguments.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            switchFragment(fragment, String.valueOf(curStep));
        }
    }

    /**
     * 隐藏其他fragment并显示当前fragment
     */
    private void switchFragment(BaseFragment targetFragment, String tagName) {

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);

        List<Fragment> fragments = fragmentManager.getFragments();
        if (!Handler_Verify.isListTNull(fragments)) {
            for (Fragment fragmentItem : fragments) {
                // A freshly created target has no tag yet, so equalsIgnoreCase(null) is false and
                // every existing fragment is hidden. Earlier step fragments stay in the manager,
                // hidden.
                if (fragmentItem.getTag().equalsIgnoreCase(targetFragment.getTag())) {
                    ft.show(fragmentItem);
                } else {
                    ft.hide(fragmentItem);
                }
            }
        }
        if (!targetFragment.isAdded()) {
            // The step number becomes the tag, for example "2" for the password step.
            ft.add(R.id.layout_framelayout, targetFragment, tagName);
        }
        // Commits even after state has been saved, accepting that this change may be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    public void onEventMainThread(UserStepEvent stepEvent) {
        // Only stores the values; they are used when step one is shown again.
        phoneNum = stepEvent.getPhoneNumber();
        recommendCode = stepEvent.getRecommendCode();
    }

    public void onEventMainThread(UserStepOneEvent one) {
        Bundle bundle = new Bundle();
        bundle.putInt("caller", 1);
        bundle.putString("phone", phoneNum);
        bundle.putString("recommendCode", recommendCode);
        // finish reset curStep to 0 before posting, so this shows a new phone-entry fragment
        // prefilled with the stored values.
        setSelectedStep(curStep, bundle);
    }

    @Override
    public void finish() {
        //第二、三步时返回第一步而不关闭页面
        if (curStep == 1 || curStep == 2) {
            try {
                curStep = 0;
                EventBus.getDefault().post(new UserStepOneEvent());
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
