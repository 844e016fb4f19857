/*
 * Shows the outcome of a hospital recharge payment. initLayout runs three steps in a fixed order:
 * read the arguments into fields, embed a status fragment whose class name comes from a string
 * resource, then fill the detail rows. The later steps read fields the first step sets, such as
 * orderId and isSuccess, so the reading step must run first. On failure the detail rows are hidden
 * and only the status fragment remains.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.pay.enums.PayBizType;

/**
 * 充值结果fragment
 */
public class HospitalizePayResultFragment extends WellebexBaseFragment {

	/**
	 * Defaults to false, so a missing argument bundle leads to the failure layout.
	 */
	private boolean isSuccess;
	@InjectView
	private CustomDetailInfoView accountTypeInfoView;
	@InjectView
	private CustomDetailInfoView accountInfoView;
	@InjectView
	private CustomDetailInfoView payTypeInfoView;
	@InjectView
	private CustomDetailInfoView priceInfoView;
	@InjectView
	private CustomDetailInfoView numInfoView;
	@InjectView
	private CustomDetailInfoView timeInfoView;
	@InjectView
	private View payContentLayout;

	private long hosId;
	private long orderId;

	private double payCost;
	private String payBy;//支付方式
	private String visitTime;//交易时间
	private String zyNo;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hospitalized_pay_result_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		initPaySuccessStatusFragment();
		initViewData();
	}

	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			isSuccess = bundle.getBoolean("isSuccess", false);
			hosId = bundle.getLong("hosId", -1);
			orderId = bundle.getLong("bussinessId", -1);
			// A value of -1 marks a missing amount; initViewData checks for it and shows a dash
			// placeholder instead of a price.
			payCost = bundle.getDouble("payCost", -1);
			visitTime = bundle.getString("visitTime");
			payBy = bundle.getString("payBy");
			zyNo = bundle.getString("zyNo");
		}
	}

	private void initPaySuccessStatusFragment() {
		try {
			String className = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
			FragmentManager fm = getFragmentManager();
			// If the container already holds a fragment, return so a second status fragment is not
			// stacked on top of it.
			if (fm.findFragmentById(R.id.paySuccessStatusLayout) != null)
				return;
			Fragment payResultStatusFragment = (Fragment) Class.forName(
					className).newInstance();

			// Reuses this fragment's own argument bundle and adds to it, so the child also
			// receives every key passed here, such as isSuccess and payCost.
			Bundle args = this.getArguments();
			if (args == null)
				args = new Bundle();
			args.putBoolean("isFree", false);
			args.putLong("bussinessId", orderId);
			args.putSerializable(PayBizType.class.getName(),
					PayBizType.Recharge);
			payResultStatusFragment.setArguments(args);

			FragmentTransaction ft = fm.beginTransaction();
			if (payResultStatusFragment.isAdded()) {
				ft.show(payResultStatusFragment);
			} else {
				ft.add(R.id.paySuccessStatusLayout, payResultStatusFragment);
			}
			// Lets the transaction commit even after state has been saved, at the cost that it may
			// be dropped on restore.
			ft.commitAllowingStateLoss();

		} catch (Exception e) {
			// Any failure here (unknown class name, failed instantiation or cast) is only logged,
			// and the screen continues without the status fragment.
			Ioc.getIoc().getLogger().e(e);
		}
	}

	private void initViewData() {
		if (!isSuccess) {
			payContentLayout.setVisibility(View.GONE);
			return;
		}
		
		// The account rows show the hospitalisation-number label and the zyNo value passed in the
		// arguments.
		accountTypeInfoView.setContentText(getString(R.string.wellebex_hospitalized_number_hint));
		accountInfoView.setContentText(zyNo);
		
		
		payContentLayout.setVisibility(View.VISIBLE);
		//充值方式
		payTypeInfoView.setContentText(payBy);
		
		//金额
		if(payCost == -1){
			// For example, payCost 12.5 shows the currency prefix followed by keepDecimal(12.5,
			// 2).
			priceInfoView.setContentText(getString(R.string.wellebex_common_double_dash_hint));
		}else{
			priceInfoView.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(payCost, 2));
		}
		
		//流水号
		if (payCost == -1){
			// The serial number row uses payCost, not orderId, as its sentinel: with no amount it
			// shows the dash even when an id was passed.
			numInfoView.setContentText(getString(R.string.wellebex_common_double_dash_hint));
		}else {
			numInfoView.setContentText(String.valueOf(orderId));
		}
		
		//交易时间
		timeInfoView.setContentText(Handler_String.isEmpty(visitTime) ? getString(R.string.wellebex_common_double_dash_hint) : visitTime);

	}
}
