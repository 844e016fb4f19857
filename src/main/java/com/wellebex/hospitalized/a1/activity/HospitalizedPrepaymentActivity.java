/*
 * Shows a patient's hospitalization prepayment balance and starts recharges. Intent extras fill
 * the balance, admission number and name, and a remote parameter fills the reminder text. The
 * recharge button asks the server for a recharge order and opens the pay screen with its id, and
 * the history button opens the recharge list. Each PayBackEvent that carries a fee adds it to the
 * shown balance.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.pay.RechargeOrderRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <li>描述:住院预缴款
 */
public class HospitalizedPrepaymentActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private TextView prepaymentTV;
    @InjectView
    private TextView numberTV;
    @InjectView
    private TextView nameTV;
    @InjectView
    private TextView rechargeBtn;
    @InjectView
    private TextView rechargeHisBtn;
    @InjectView
    private TextView warmPromptTV;
    @InjectView
    private View warmPromptLayout;
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Starts from the prepayment extra, or 0 if it is absent, and grows with each fee-carrying
     * PayBackEvent.
     */
    private double prepayment;
    private long hosId;
    private long patId;
    private long pcId;
    private String zyNo;
    private String patCardName;
    private String patCardNo;
    private String patName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospiatlized_prepayment_a1;
    }

    @Override
    protected void initLayout() {
        // Registration lasts until onDestroy, so events posted while later screens are on top
        // still reach this screen.
        EventBus.getDefault().register(this);
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_hospitalized_prepayment_title);
        getBundleData();
        rechargeHisBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        initViews();
        requestWarmPrompt();

    }

    /**
     * 获取上一个Activity的传值数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        prepayment = intent.getDoubleExtra("prepayment", 0);
        hosId = intent.getLongExtra("hosId", -1);
        zyNo = intent.getStringExtra("zyNo");
        patId = intent.getLongExtra("patId", -1);
        pcId = intent.getLongExtra("pcId", -1);
        patCardName = intent.getStringExtra("patientCardName");
        patName = intent.getStringExtra("patName");
        patCardNo = intent.getStringExtra("patientCardNum");
    }

    /**
     * 初始化界面显示
     */
    private void initViews() {
        prepaymentTV.setText(Handler_String.keepDecimal(Double.valueOf(prepayment), 2));
        numberTV.setText(zyNo);
        nameTV.setText(patName);

    }

    /**
     * 请求温馨提示
     */
    private void requestWarmPrompt() {
        // A hosId of -1 means the extra was missing, and null is sent instead. The first item's
        // value of payFee / reminderFillCardMoney is shown as is.
        SystemRequestManager.getAppParamsRes(this, hosId == -1 ? null : Long.valueOf(hosId), "payFee",
                "reminderFillCardMoney", 3, new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes obj, List<AppParamsRes> list, String resultCode, String msg, String serverTime) {
                        if (!Handler_Verify.isListTNull(list)) {
                            String value = list.get(0).getValue();
                            warmPromptTV.setText(value);
                        }
                    }

                    // On failure the prompt keeps the text the layout gave it.
                    @Override
                    public void onFail(String resultCode, String msg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is told apart by identity.
        if (v == rechargeBtn) {
            createRechargeOrderId();
        } else if (v == rechargeHisBtn) {
            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("hosId", hosId);
            bundle.put("zyNo", zyNo);
            bundle.put("patId", patId);
            bundle.put("pcId", pcId);
            openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_RECHARGE_LIST_A1.val(), bundle);
        }
    }

    /**
     * 创建订单
     */
    private void createRechargeOrderId() {
        showProgressDialog(this);
        // Sends hosId, the constant 2, patId, pcId and zyNo. The progress dialog is cancelled in
        // both callbacks.
        HospitalizedRequestManager.createRechargeOrderId(this, hosId, 2, patId, pcId, zyNo, new IHttpRequestListener<RechargeOrderRes>() {
            @Override
            public void onSuccess(RechargeOrderRes obj, List<RechargeOrderRes> list, String nowTime) {
                cancelProgressDialog();
                // The new prrId travels as payBizId, the key the pay screen reads into its order
                // id.
                Long bizId = obj.getPrrId();

                BaseJSONObject bundle = new BaseJSONObject();
                bundle.put("hosId", hosId);
                bundle.put("zyNo", zyNo);
                bundle.put("patId", patId);
                bundle.put("pcId", pcId);
                bundle.put("patientCardName", patCardName);
                bundle.put("patientCardNum", patCardNo);
                bundle.put("payBizId", bizId);
                openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val(), bundle);

            }

            @Override
            public void onFail(String kind, String msg) {
                cancelProgressDialog();
                // The server's message is shown as a toast and the user stays on this screen.
                ToastUtil.showCustomToast(HospitalizedPrepaymentActivity.this, msg);
            }
        });
    }

    /**
     * 支付返回事件
     *
     * @param payEvent 定义的支付事件类
     */
    public void onEventMainThread(PayBackEvent payEvent) {
        if (payEvent != null && payEvent.getPayFee() != null) {
            // For example, a balance of 1000.5 and an event fee of 200.0 give 1200.5, shown
            // through keepDecimal with 2 places. Events with a null fee, posted when confirmation
            // did not succeed, leave the balance unchanged.
            prepayment += payEvent.getPayFee();
            prepaymentTV.setText(Handler_String.keepDecimal(Double.valueOf(prepayment), 2));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
