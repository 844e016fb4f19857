/*
 * Provides the screen where a hospital patient enters a recharge amount for the admission record
 * passed in as "zyNo", and starts payment through the PayFragment base class. The input field's
 * watcher and filter keep the amount to at most two decimals. They also toggle the pay button,
 * resize the text and copy the value into totalFee. On a pay click the amount is checked against
 * the limits from setRechargeAmountLimit, with a default ceiling of 5000. While bizId is -1 a
 * recharge order is created first, and only after its id arrives does the base pay flow run.
 * resetBizId forces a new order on the next click.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.hospitalized.a1.activity.HospitalizedPayActivity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.pay.RechargeOrderRes;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 住院充值
 */
public class HospitalizedRechargeFragment extends PayFragment {
    /**
     * 小数位数为2
     */
    private static final int DECIMAL_DIGITS = 2;

    /**
     * Holds the recharge amount; its text drives the pay button state, the text size, totalFee and
     * the amount checked in onClickPayButton.
     */
    @InjectView
    private CustomEditText editText;
    /**
     * accountTypeInfoView shows a fixed label string and accountInfoView shows zyNo, both set in
     * initViews.
     */
    @InjectView
    private CustomDetailInfoView accountTypeInfoView, accountInfoView;
    /**
     * 充值金额最小值
     */
    private double amountMin = -1;
    /**
     * 充值金额最大值
     */
    private double amountMax = -1;
    /**
     * 充值金额最小值提示语
     */
    private String amountMinText;
    /**
     * 充值金额最大值提示语
     */
    private String amountMaxText;
    /**
     * 输入框是否为空
     */
    private boolean isEditTextEmpty = true;
    /**
     * 住院流水号
     */
    private String zyNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hospitalized_recharge_a1;
    }

    @Override
    protected boolean getBundleData() {
        // Without arguments zyNo stays null, and that null is both displayed and passed to
        // createRechargeOrderId.
        Bundle args = getArguments();
        if (args != null) {
            zyNo = args.getString("zyNo");
        }

        return super.getBundleData();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The cost row is hidden here and hidden again after onPayChannelSuccess, so the amount is
        // only shown in the input field.
        payCostLayout.setVisibility(View.GONE);
        accountTypeInfoView.setContentText(getString(R.string.wellebex_hospitalized_number_hint));
        accountInfoView.setContentText(zyNo);
        initEditText();
        // isEditTextEmpty starts true, so the button starts disabled through the override below,
        // whatever isCanPay holds.
        setPayButtonEnable(isCanPay);
    }

    /**
     * 初始化输入框文本改变监听，控制充值按钮是否可用以及充值金额小数位数
     */
    private void initEditText() {
        setEditTextHint();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so the emptiness flag is already
                // current when afterTextChanged calls setPayButtonEnable.
                isEditTextEmpty = TextUtils.isEmpty(editText.getText());
                if (isEditTextEmpty) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.wellebex_hospitalized_edit_default_size));
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.wellebex_hospitalized_edit_size));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 通过判断输入框中是否有值禁用、启用充值按钮
                setPayButtonEnable(isCanPay);
                try {
                    // "0." parses to 0.0, while empty text throws, which is caught, leaving
                    // totalFee at its previous value.
                    totalFee = Double.valueOf(editText.getText().toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // 已有两位小数时不再接受输入
        editText.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {

                        // 首位输入小数点时补0
                        if (dest.length() == 0 && source.equals(".")) {
                            return "0.";
                        }
                        String dValue = dest.toString();
                        // For existing text "12.34" the split gives ["12", "34"], the second part
                        // has two digits, and the new input is discarded by returning "". For
                        // "12." the trailing empty part is dropped by split, the length is 1, and
                        // input is accepted.
                        String[] splitArray = dValue.split("\\.");
                        if (splitArray.length > 1) {
                            String dotValue = splitArray[1];
                            if (dotValue.length() == DECIMAL_DIGITS) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
    }

    @Override
    protected void onClickPayButton() {
        // If parsing fails, amount stays -1 and falls into the minimum-amount branch below.
        double amount = -1;
        try {
            amount = Double.valueOf(editText.getText().toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Example with amountMin 100: entering 50 shows the minimum toast with amountMinText. With
        // limits unset (-1), 0.5 passes, while 6000 exceeds the default 5000 and shows the maximum
        // toast with "5000".
        if (amount <= 0 || amount < amountMin) {
            String amountMin_ = amountMin > 0 ? amountMinText : "0";
            ToastUtil.showCustomToast(mParent,
                    getString(R.string.wellebex_hospitalized_recharge_toast_min_amount, amountMin_));
        } else if (amount > (amountMax > 0 ? amountMax : 5000)) {
            String amountMax_;
            // A positive configured maximum uses its caller-supplied text; otherwise the text of
            // the default 5000 is shown.
            if (amountMax > 0) {
                amountMax_ = amountMaxText;
            } else {
                amountMax_ = String.valueOf(5000);
            }
            ToastUtil.showCustomToast(mParent,
                    getString(R.string.wellebex_hospitalized_recharge_toast_max_amount, amountMax_));
        } else {
            // The validated amount becomes the amount to pay and is also pushed to the hosting
            // activity.
            couponAfter = amount;

            if (mParent instanceof PayBaseActivity) {
                // 设置支付金额
                ((PayBaseActivity)mParent).setPayFee(couponAfter);
            }

            // -1 means no recharge order exists yet, so one is created first and the base pay flow
            // runs from its success callback.
            if (bizId == -1) {
                createRechargeOrderId();
            } else {
                super.onClickPayButton();
            }
        }
    }

    /**
     * 充值-创建充值订单号
     */
    private void createRechargeOrderId() {
        // The progress dialog is closed here only in onFail.
        mParent.showProgressDialog(mParent);
        HospitalizedRequestManager.createRechargeOrderId(mParent, hosId,
                2, patId, pcId, zyNo,
                new IHttpRequestListener<RechargeOrderRes>() {
                    @Override
                    public void onSuccess(RechargeOrderRes t, List<RechargeOrderRes> list, String methodName) {
                        // bizId is assigned before the base pay flow runs, so that flow uses the
                        // new order id, which is then also handed to HospitalizedPayActivity.
                        bizId = t.getPrrId();
                        HospitalizedRechargeFragment.super.onClickPayButton();

                        if (mParent instanceof HospitalizedPayActivity) {
                            // 设置预充值单号
                            ((HospitalizedPayActivity) mParent).setPrrId(bizId);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errorMsg);
                    }
                });
    }

    /**
     * 设置充值金额最大最小值
     * @param amountMin 最小值
     * @param amountMax 最大值
     * @param amountMinText 最小值提示语
     * @param amountMaxText 最大值提示语
     */
    public void setRechargeAmountLimit(double amountMin, double amountMax,
                                       String amountMinText, String amountMaxText){
        // -1 marks a limit as unset, both in setEditTextHint and in the checks in
        // onClickPayButton.
        this.amountMin = amountMin;
        this.amountMax = amountMax;
        this.amountMinText = amountMinText;
        this.amountMaxText = amountMaxText;

        setEditTextHint();
    }

    /**
     * 设置输入框提示语
     */
    private void setEditTextHint(){
        // This may be called before editText is injected; the hint is then skipped here and
        // applied later by initEditText.
        if (editText != null){
            // Only a maximum set gives the max hint, and both set gives the min-max hint. Anything
            // else, including a minimum without a maximum, gives the default 5000 hint.
            if (amountMin == -1 && amountMax != -1){
                editText.setHint(mParent.getString(R.string.wellebex_hospitalized_recharge_edit_max_hint,
                        amountMaxText));
            } else if (amountMin != -1 && amountMax != -1){
                editText.setHint(mParent.getString(R.string.wellebex_hospitalized_recharge_edit_min_max_hint,
                        amountMinText, amountMaxText));
            } else {
                // 默认金额上限为5000
                editText.setHint(mParent.getString(R.string.wellebex_hospitalized_recharge_edit_default_hint,
                        String.valueOf(5000)));
            }
        }
    }

    @Override
    public void setPayButtonEnable(boolean isEnable) {
        // 通过判断输入框中是否有值禁用、启用充值按钮
        super.setPayButtonEnable(isEnable && !isEditTextEmpty);
    }

    @Override
    protected String getPayButtonDefaultText() {
        return getString(R.string.wellebex_hospitalized_pay_next_step);
    }

    @Override
    public void onPayChannelSuccess() {
        super.onPayChannelSuccess();
        // Runs after the base handling so the cost row ends up hidden.
        payCostLayout.setVisibility(View.GONE);
    }

    /**
     * 重置bizId
     */
    public void resetBizId() {
        // Makes the next valid pay click create a fresh recharge order.
        bizId = -1;
    }
}
