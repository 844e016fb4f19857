/*
 * Shows the outcome of a hospitalization recharge inside a HospitalizePayResultFragment, for which
 * this activity acts as IPayConfirmStatusListener. It supplies button labels, status texts, and
 * storage for the confirmation status. Result details come from the intent, and the support
 * hotline is fetched on a background thread before the fragment is added. The toolbar back icon is
 * removed and the back key is swallowed, so the screen closes through its buttons or on user
 * logout. The first button posts a PayBackEvent for the pay and prepayment screens.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.hospitalized.a1.fragment.HospitalizePayResultFragment;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

/**
 * <li>描述:住院充值结果界面
 */
public class HospitalizedPayResultActivity extends WellebexBaseActivity implements IUserStatusListener, IPayConfirmStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private long orderId;
    private long hosId;
    private double payCost;
    private String zyNo;
    private PayEnums.PayConfirmStatus confirmStatus;
    private String visitTime;
    private String payBy;
    private boolean isSuccess;
    /**
     * Default for the fail texts until HotlineUtil's answer replaces it.
     */
    private String hotlineNumber = "4001234567";

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_result_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_hospitalized_recharge_result);
        wellebexToolBar.setNavigationIcon(null);
        // Registered so onUserLogout can close the screen; onDestroy unregisters it.
        WellebexUserManager.getInstance().register(this);

        getBundleData();
        // initFragment runs only after the hotline fetch, so the fail texts built from
        // hotlineNumber use the fetched value.
        initHotlineNumberForFragment();
    }

    /**
     * 获取客服热线号码后初始化Fragment
     */
    private void initHotlineNumberForFragment() {
        new Thread() {
            @Override
            public void run() {
                // HotlineUtil is called off the UI thread, and the fragment transaction is posted
                // back to the UI thread with runOnUiThread.
                hotlineNumber = HotlineUtil.getHotlineNumber();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFragment();
                    }
                });
            }
        }.start();
    }

    /**
     * 获取前一个Activity的传值
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            isSuccess = intent.getBooleanExtra("isSuccess", false);
            hosId = intent.getLongExtra("hosId", -1L);
            // payCost and the ids fall back to -1 when missing. The bussinessId key matches the
            // spelling the pay screen writes.
            payCost = intent.getDoubleExtra("payCost", -1);
            visitTime = intent.getStringExtra("visitTime");
            payBy = intent.getStringExtra("payBy");
            orderId = intent.getLongExtra("bussinessId", -1L);
            zyNo = intent.getStringExtra("zyNo");
        }
    }

    /**
     * 初始化自定义的Fragment，用于显示支付结果
     */
    private void initFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Returns early when the container already has a fragment, such as one restored after
            // recreation.
            if (fragmentManager.findFragmentById(R.id.frameLayout) != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            HospitalizePayResultFragment fragment = new HospitalizePayResultFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", isSuccess);
            bundle.putLong("hosId", hosId);
            bundle.putLong("bussinessId", orderId);
            bundle.putDouble("payCost", payCost);
            bundle.putString("visitTime", visitTime);
            bundle.putString("payBy", payBy);
            bundle.putString("zyNo", zyNo);
            fragment.setArguments(bundle);

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.frameLayout, fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public String getFirstButtonText() {
        return getString(R.string.wellebex_common_complete);
    }

    @Override
    public String getSecondButtonText() {
        // A failed payment gets a second "continue pay" label, while a successful one gets null.
        return isSuccess ? null : getString(R.string.wellebex_common_continue_pay);
    }

    @Override
    public String[] getConfirmingTextArray() {
        return new String[]{getString(R.string.wellebex_hospitalized_confirming),
                getString(R.string.wellebex_hospitalized_confirming_desc_hint),};
    }

    @Override
    public String[] getConfirmSuccessTextArray() {
        return new String[]{getString(R.string.wellebex_hospitalized_recharge_success), ""};
    }

    @Override
    public String[] getUncertainTextArray() {
        return new String[]{getString(R.string.wellebex_hospitalized_uncertain),
                getString(R.string.wellebex_hospitalized_confirming_desc_hint),};
    }

    @Override
    public String[] getConfirmFailTextArray() {
        return new String[]{getString(R.string.wellebex_hospitalized_recharge_fail),
                getString(R.string.wellebex_hospitalized_confirm_fail_desc_hint, hotlineNumber),};
    }

    @Override
    public String[] getPayFailTextArray() {
        return new String[]{getString(R.string.wellebex_pay_failed),
                getString(R.string.wellebex_selfpay_pay_fail_reason_info, hotlineNumber),};
    }

    @Override
    public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusRes) {

    }

    @Override
    public void setPayConfirmStatus(PayEnums.PayConfirmStatus confirmStatus) {
        // Holds the last status reported through this listener; onButtonClick reads it.
        this.confirmStatus = confirmStatus;
    }

    @Override
    public boolean isShowFirstButtonAnyway() {
        return true;
    }

    @Override
    public void onButtonClick(View v, int buttonIndex) {
        if (buttonIndex == 0) {
            // Only a confirmed success carries the fee. With ConfirmSuccessStatus and payCost
            // 200.0, the event holds 200.0, which the prepayment screen adds to its balance. Any
            // other status, or none yet, posts null so the balance stays unchanged, and either
            // event makes the pay screen finish.
            PayBackEvent event = new PayBackEvent((confirmStatus == PayEnums.PayConfirmStatus.ConfirmSuccessStatus) ? Double.valueOf(payCost) : null);
            EventBus.getDefault().post(event);
        }
        // Every button closes this screen; the second one does so without posting an event.
        finish();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it cannot close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
