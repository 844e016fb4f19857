/*
 * Runs the hospitalization recharge payment screen. initLayout reads the order and patient details
 * from the intent and copies them into a HospitalizedRechargeFragment's arguments. It then asks
 * the server for the allowed recharge range, passes that range to the fragment, and switches the
 * page to its success or failure view. A non-cancelled payment result opens the result screen and
 * clears the order id. The activity closes itself on success, or when a PayBackEvent arrives on
 * the EventBus it joins in initLayout and leaves in onDestroy.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.fragment.HospitalizedRechargeFragment;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.edittext.CustomEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * <li>描述:住院充值界面
 */
public class HospitalizedPayActivity extends PayBaseActivity {

    @InjectView
    private CustomDetailInfoView accountTypeInfoView;
    @InjectView
    private CustomDetailInfoView accountInfoView;
    @InjectView
    private CustomEditText editText;
    @InjectView
    private Toolbar wellebexToolBar;


    /**
     * Ids default to -1 when the intent lacks them. prrId is the recharge order id, received under
     * the key payBizId.
     */
    private long hosId;
    private long patId;
    private long pcId;
    private long prrId;
    private String patCardName;
    private String patCardNo;
    private String zyNo;
    private HospitalizedRechargeFragment rechargeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_pay_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);
        setTitle(R.string.wellebex_pay_common_hint);
        // Extras must be read before loadPayFragment copies them into the fragment's arguments.
        // The fragment must exist before the limit request's callback tries to hand it the range.
        getBundleData();
        loadPayFragment();
        initWholeView(R.id.framelayout);
        requestRechargeAmountLimit();
    }

    /**
     * 获取上一个Activity的传值
     */
    private void getBundleData() {
        Intent intent = getIntent();
        hosId = intent.getLongExtra("hosId", -1L);
        zyNo = intent.getStringExtra("zyNo");
        patId = intent.getLongExtra("patId", -1L);
        pcId = intent.getLongExtra("pcId", -1L);
        prrId = intent.getLongExtra("payBizId", -1L);
        patCardName = intent.getStringExtra("patientCardName");
        patCardNo = intent.getStringExtra("patientCardNum");
    }

    /**
     * 加载支付Fragment
     */
    private void loadPayFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            rechargeFragment = new HospitalizedRechargeFragment();
            Bundle param = new Bundle();
            // The fragment's argument names differ from the intent's: patId is passed as patientId
            // and pcId as patientCardId.
            param.putInt("payBizType", PayBizType.Recharge.getCode());
            param.putString("zyNo", zyNo);
            param.putLong("hosId", hosId);
            param.putLong("patientId", patId);
            param.putLong("patientCardId", pcId);
            param.putString("patientCardName", patCardName);
            param.putString("patientCardNum", patCardNo);
            param.putLong("payBizId", prrId);
            param.putBoolean("hasMedCardChannel", false);
            param.putBoolean("isShowTimeCount", false);
            rechargeFragment.setArguments(param);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (rechargeFragment.isAdded()) {
                fragmentTransaction.show(rechargeFragment);
            } else {
                fragmentTransaction.add(R.id.framelayout, rechargeFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        super.onPayResult(isSuccess, payResultData);
        cancelProgressDialog();
        // A payment the user cancelled does nothing here, so the order id and this screen are kept
        // for another attempt.
        if (!payResultData.isUserCancel()) {
            BaseJSONObject jsonIntent = new BaseJSONObject();
            jsonIntent.put("isSuccess", isSuccess);
            jsonIntent.put("hosId", hosId);
            jsonIntent.put("bussinessId", prrId);
            // payFee is a field inherited from PayBaseActivity.
            jsonIntent.put("payCost", payFee);
            jsonIntent.put("visitTime", payResultData.getTradeTime());
            jsonIntent.put("payBy", payResultData.getPayChannelName());
            jsonIntent.put("zyNo", zyNo);
            openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_RESULT_A1.val(), jsonIntent);
            // After any reported result the order id is cleared both here and in the fragment.
            // setPrrId can store a new one.
            rechargeFragment.resetBizId();
            prrId = -1;
            // After a failed payment this screen is not finished and stays available for a retry.
            if (isSuccess) {
                finish();
            }
        }
    }

    /**
     * 请求充值允许的金额范围
     */
    private void requestRechargeAmountLimit() {
        startProgress();
        // Requests the payFee / limitPayPrepaidCard parameter for this hospital. The first item's
        // value is read as a JSON object with min and max fields.
        SystemRequestManager.getAppParamsRes(this, hosId, "payFee",
                "limitPayPrepaidCard", 2, new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes obj, List<AppParamsRes> list, String resultCode, String msg, String serverTime) {
                        // An empty list sets no limits; the page is shown either way.
                        if (!Handler_Verify.isListTNull(list)) {
                            String value = list.get(0).getValue();
                            double amountMin = -1;
                            double amountMax = -1;
                            String amountMinText = null;
                            String amountMaxText = null;
                            try {
                                JSONObject jsonObject = new JSONObject(value);
                                // min and max are parsed separately, so one bad field does not
                                // lose the other. For {"min":"10","max":"abc"}, amountMin becomes
                                // 10.0 with text "10". amountMax stays -1 but its text is "abc",
                                // because getString succeeded before Double.valueOf failed. A
                                // missing key leaves -1 and null text, and a value that is not
                                // JSON leaves both at -1 and null.
                                try {
                                    amountMinText = jsonObject.getString("min");
                                    amountMin = Double.valueOf(amountMinText);
                                } catch (Throwable t1) {
                                }
                                try {
                                    amountMaxText = jsonObject.getString("max");
                                    amountMax = Double.valueOf(amountMaxText);
                                } catch (Throwable t2) {
                                }
                            } catch (Throwable t3) {
                            }

                            // rechargeFragment is still null if loadPayFragment threw before
                            // creating it.
                            if (rechargeFragment != null) {
                                rechargeFragment.setRechargeAmountLimit(amountMin, amountMax, amountMinText, amountMaxText);
                            }
                        }
                        endProgress();
                        setViewByStatus(SUCCESS_VIEW);
                    }

                    @Override
                    public void onFail(String resultCode, String msg) {
                        endProgress();
                        // On failure the failure view becomes a retry target that repeats the
                        // whole request, including startProgress.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                requestRechargeAmountLimit();
                            }
                        });
                    }
                });
    }

    /**
     * 支付返回事件
     *
     * @param payEvent 定义的支付事件类
     */
    public void onEventMainThread(PayBackEvent payEvent) {
        // Posted by the result screen's first button. This screen closes whatever fee the event
        // carries.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other code replace the order id that the next result bundle carries as bussinessId.
     */
    public void setPrrId(long prrId) {
        this.prrId = prrId;
    }
}
