/*
 * Shows the payment-succeeded page. It displays the order number, payment type, total, insurance
 * and self-paid amounts, payment time and payment channel, all read from fragment arguments, plus
 * a home button. After the views are filled, a server-defined reminder is fetched and shown as
 * HTML. initLayout calls its steps in order, and getBundleData must run before initViewData, which
 * reads the fields it sets.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaySuccessFragment extends WellebexBaseFragment {
	
	private double selfCost,allCost,healthCost;
	private String selfPayNo;
	private String payTime;
	private String payType;
	private String payBy;
	@InjectView
	private CustomDetailInfoView selfpayNoText;
	@InjectView
	private TextView selfpayCostText;
	@InjectView
	private TextView selfpayHealthCostText;
	@InjectView
	private CustomDetailInfoView selfpayMoneyText;
	@InjectView
	private CustomDetailInfoView selfpayTimeText;
	@InjectView
	private CustomDetailInfoView selfpayTypeText;
	@InjectView
    private CustomDetailInfoView selfpayChannelText;
	@InjectView
	private TextView selfpayTvReminder;
	@InjectView
	private TextView homeBtn;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_success_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		initViewData();
		initViewListener();
		requestReminder();
	}

	private void getBundleData() {
		Bundle bundle = getArguments();
		// With no arguments, the amounts stay 0 and the strings stay null, and initViewData uses
		// its fallbacks.
		if(bundle != null) {
			// The self-paid amount is stored under the "payCost" key.
			selfCost = bundle.getDouble("payCost",0);
			allCost = bundle.getDouble("allCost",0);
			healthCost = bundle.getDouble("healthCost",0);
			selfPayNo = bundle.getString("selfpayNo");
			payTime = bundle.getString("payTime");
			payBy = bundle.getString("payBy");
			payType = bundle.getString("payType");
		}
	}

	/**
	 * 初始化界面参数
	 */
	private void initViewData() {
		selfpayNoText.setContentText(Handler_String.isEmpty(selfPayNo) ? "" : selfPayNo);
		// A null payment type shows a fixed outpatient-fee label. An empty string is shown as it
		// is.
		selfpayTypeText.setContentText(payType==null?"门诊费用":payType);
		// Each amount is the currency-unit string followed by the value kept to two decimal places
		// by Handler_String.keepDecimal.
		selfpayMoneyText.setContentText(getString(R.string.wellebex_money_unit_hint) + Handler_String.keepDecimal(allCost, 2));
		selfpayHealthCostText.setText(getString(R.string.wellebex_common_health_cost_hint)
				+ getString(R.string.wellebex_money_unit_hint) + Handler_String.keepDecimal(healthCost, 2));
		selfpayCostText.setText(getString(R.string.wellebex_common_own_expense_hint)
				+ getString(R.string.wellebex_money_unit_hint) + Handler_String.keepDecimal(selfCost, 2));
		
		// With no payment time supplied, the current time is formatted, and it is shown without
		// the trimming below.
		if(Handler_String.isEmpty(payTime)){
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:dd", Locale.CHINA);
			payTime = sdf.format(new Date());
		}else{
			String[]timeArr = payTime.split(":");
			if(timeArr!=null&&timeArr.length>2){
				// When the time has at least two colons, everything from the last colon on is
				// dropped. For example, a value ending "10:30:15" shows as ending "10:30".
				payTime = payTime.substring(0,payTime.lastIndexOf(":"));
			}
		}
		selfpayTimeText.setContentText(payTime);
		
		//如果有交易方式
		if(Handler_String.isEmpty(payBy)){
			selfpayChannelText.setVisibility(View.GONE);
		}else{
			selfpayChannelText.setVisibility(View.VISIBLE);
			selfpayChannelText.setContentText(payBy);
		}
	}
	
	
	private void initViewListener() {
		homeBtn.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				mParent.openHomeActivity();
			}
		});
	}
	
	/**
	 * 在线缴费结束后显示的重要提醒
	 */
	private void requestReminder(){
		// Asks for the "opmPaySuccessTips" parameter of the "OPM" group. If the request fails, the
		// reminder view keeps its layout text.
		SystemRequestManager.getAppParamsRes(mParent, null, "OPM", "opmPaySuccessTips", 4, new IHttpRequestTimeListener<AppParamsRes>() {

			@Override
			public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
				if(!Handler_Verify.isListTNull(dataList)){
					String hint = dataList.get(0).getValue();
					// The first entry's value is treated as HTML, so server-side markup is
					// rendered rather than shown as literal tags.
					selfpayTvReminder.setText(Html.fromHtml(hint));
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
			}
		});
	}
}
