/*
 * Hosts the shared payment fragment for self-pay fees and routes the payment result to a result
 * screen. initLayout reads the hospital, patient and card ids, the amounts and the selected fee
 * list from the intent. It then turns the fee ids into a JSON array and adds one PayFragment with
 * the Selfpay business type. The base class calls onPayResult when payment ends; this either shows
 * the credit-pay failure dialog or opens the result screen through SelfPayUtils, and the activity
 * closes itself after a successful payment. The activity also closes when the user logs out.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Function: 自费缴费界面
 */
public class SelfPayActivity extends PayBaseActivity implements IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;

	private long hosId;
	private long patId;
	private long orderId;
	private long feeId;
	private long pcId;
	private double payCost;
	private double allCost;
	private double preSettlementCost;
	private double healthCost;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		getBundleData();
		initViewData();
	}

	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			hosId = intent.getLongExtra("hosId", -1);
			patId = intent.getLongExtra("patId", -1);
			feeId = intent.getLongExtra("feeId", -1);
			orderId = intent.getLongExtra("selfpayNo", -1);
			pcId = intent.getLongExtra("pcId", -1);
			payCost = intent.getDoubleExtra("payCost", 0.00);
			allCost = intent.getDoubleExtra("allCost", 0.00);
			// Unlike the other amounts, this defaults to -1, and it is passed unchanged to the
			// result screen.
			preSettlementCost = intent.getDoubleExtra("preSettlementCost", -1);
			healthCost = intent.getDoubleExtra("healthCost", 0.00);
			selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
		}
	}

	private void initViewData() {
		JSONArray costIds = new JSONArray();
		// A single positive feeId takes precedence over the selected list. For example, feeId 88
		// gives "[88]", and feeId -1 with selected ids 5 and 7 gives "[5,7]"; a null or empty id
		// array gives "[]".
		if (feeId > 0) {
			costIds.put(feeId);
		} else {
			long[] feeIdArray = SelfPayUtils.getPayCostArray(selectedFeeVos);
			if (feeIdArray != null && feeIdArray.length > 0) {
				for (long key : feeIdArray) {
					costIds.put(key);
				}
			}
		}

		// The amount charged is payCost, not allCost, and the fee ids travel as a JSON array
		// string.
		loadPayFragment(patId, costIds.toString().trim(), "金额", payCost);
	}

	private void loadPayFragment(long patientId, String feeList, String payName, double totalFee) {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			// If the container already holds a fragment, for example one the framework restored
			// after recreation, no second PayFragment is added.
			if (fragmentManager.findFragmentById(R.id.payFramelayout) != null) {
				return;
			}

			Fragment fragment = new PayFragment();
			Bundle param = new Bundle();
			param.putInt("payBizType", PayBizType.Selfpay.getCode());
			param.putLong("hosId", hosId);
			param.putLong("patientId", patientId);
			param.putLong("patientCardId", pcId);
			param.putDouble("totalFee", totalFee);
			param.putBoolean("hasMedCardChannel", false);
			param.putBoolean("isShowTimeCount", false);
			param.putString("feeList", feeList);
			param.putString("payName", payName);
			fragment.setArguments(param);

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(R.id.payFramelayout, fragment);
			}
			// This commit is allowed even after the state has been saved, at the cost of the
			// transaction possibly not being restored.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public void onPayResult(boolean isPaySuccess, PayResultData payResultData) {
		super.onPayResult(isPaySuccess, payResultData);

		// The progress dialog is dismissed before any branch, including a cancel by the user.
		cancelProgressDialog();

		// A cancel by the user returns without a result screen and leaves this page open.
		if (payResultData.isUserCancel()) {
			return;
		}
		// The flag is inherited from PayBaseActivity; when it is set, the dialog is shown and no
		// result screen is opened.
		if (isNeedShowCreditPayFailDialog) {
			showCreditPayFailDialog(payResultData);
		} else {
			SelfPayUtils.startToPayResultActivity(this, isPaySuccess, selectedFeeVos, hosId, allCost, healthCost, preSettlementCost, payCost, payResultData.getOrderId(), SelfPayUtils.getPayChannelName(this, payResultData.getPayChannel()), payResultData.getTradeTime());
			// After a failed payment this activity stays open under the result screen; only a
			// success closes it.
			if (isPaySuccess) {
				finish();
			}
		}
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

}
