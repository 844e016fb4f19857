/*
 * Shows the result of a registration from values passed in the arguments and offers two ways out.
 * initLayout reads the arguments, fills the detail rows and wires the buttons; it fetches reminder
 * text only for a paid order. olPayFlag decides which rows appear. With 1, the fee-type row shows,
 * plus coupon and self-paid rows when a coupon was used. Otherwise those rows are hidden and the
 * time row gets the submit-time title.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.ui.textview.CustomTextView;

import java.text.DecimalFormat;
import java.util.List;

public class OnlinetreatRegSuccessFragment extends WellebexBaseFragment
{
	private long hosId;
	@InjectView
	private CustomTextView regTvReminder;
	@InjectView
	private TextView regTvSuccessTip, homeBtn, regDetailBtn;
	@InjectView
	private CustomDetailInfoView regPayTimeText, regPayTypeText, regPayChannelText, regPayCostText, regPayCpCostText, regPaySelfCostText;
	private String visitTime, payBy, regTitle;
	private double payCost, cpCost;// 支付费用、抵用券费用
	private long regId;
	/**
	 * olPayFlag defaults to 1 when its key is absent. It stays 0 when there are no arguments at
	 * all, so a missing bundle takes the unpaid layout and skips the reminder request.
	 */
	private int regType, olPayFlag;
	

	public OnlinetreatRegSuccessFragment()
	{
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.wellebex_fragment_onlinetreat_reg_success_a1;
	}

	@Override
	protected void initLayout()
	{
		getBundleData();
		initViewData();
		initViewListener();
		if(olPayFlag == 1)
			getReminderHttp();
	}

	private void getBundleData()
	{
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			hosId = bundle.getLong("hosId", -1);
			regId = bundle.getLong("regId", -1);
			payCost = bundle.getDouble("payCost", 0);
			cpCost = bundle.getDouble("payCoupon", 0);
			visitTime = bundle.getString("visitTime");
			payBy = bundle.getString("payBy");
			regType = bundle.getInt("regType", 0);
			olPayFlag = bundle.getInt("olPayFlag", 1);
			regTitle = bundle.getString("regSuccessTitle");
		}
	}

	private void initViewData()
	{
		regTvSuccessTip.setText(regTitle);
		if(olPayFlag == 1)// 0 挂号单 ，1 挂号支付单
		{
			regPayTypeText.setVisibility(View.VISIBLE);
			regPayTypeText.setContentText(getString(R.string.wellebex_register_fee_hint));
			regPayTimeText.setTitleText(getString(R.string.wellebex_onlinetreat_register_success_pay_time));
			if(cpCost <= 0)
			{
				regPayCpCostText.setVisibility(View.GONE);
				regPaySelfCostText.setVisibility(View.GONE);
			}
			else
			{
				DecimalFormat df = new DecimalFormat("0.00");
				String cpCostStr = df.format(cpCost);
				// A coupon larger than the fee is clamped. payCost 15 and cpCost 20 give a self
				// cost of 0.00 and show the coupon as 15.00, while payCost 30 and cpCost 10 show
				// 10.00 and 20.00.
				double selfCost = payCost - cpCost;
				if(selfCost <= 0)
				{
					selfCost = 0;
					cpCostStr = df.format(payCost);
				}
				String selfCostStr = df.format(selfCost);
				regPayCpCostText.setVisibility(View.VISIBLE);
				regPaySelfCostText.setVisibility(View.VISIBLE);
				// The coupon row puts the single-dash string before the money prefix and amount.
				regPayCpCostText.setContentText(getString(R.string.wellebex_common_single_dash_hint) + getString(R.string.wellebex_common_money_perffix_china_hint) + cpCostStr);
				regPaySelfCostText.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint) + selfCostStr);
			}
		}
		else
		{
			regPayTypeText.setVisibility(View.GONE);
			regPayCpCostText.setVisibility(View.GONE);
			regPaySelfCostText.setVisibility(View.GONE);
			regPayTimeText.setTitleText(getString(R.string.wellebex_onlinetreat_register_success_submit_time));
		}
		regPayChannelText.setContentText(payBy);
		// Total and channel are shown in both layouts. payCost is kept to two decimals, and an
		// empty visit time shows the double-dash string.
		regPayCostText.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(payCost, 2));
		regPayTimeText.setContentText(Handler_String.isEmpty(visitTime) ? getString(R.string.wellebex_common_double_dash_hint) : visitTime);
	}

	private void initViewListener()
	{
		homeBtn.setOnClickListener(new OnClickEffectiveListener()
		{
			@Override
			public void onClickEffective(View view)
			{
				mParent.openHomeActivity();
			}
		});

		regDetailBtn.setOnClickListener(new OnClickEffectiveListener()
		{
			@Override
			public void onClickEffective(View view)
			{
				BaseJSONObject param = new BaseJSONObject();
				param.put("regId", regId);
				mParent.openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), param);
				// Finishing the host activity keeps this success screen from reappearing when the
				// user leaves the detail view.
				mParent.finish();
			}
		});
	}

	/**
	 * 获取提醒信息
	 */
	private void getReminderHttp()
	{
		String paramcode = "reminderPaySuccess";
		// regType 1 selects a different reminder parameter code; any other value keeps
		// reminderPaySuccess.
		if(regType == 1)
			paramcode = "reminderRegNowPaySuccess";
		SystemRequestManager.getAppParamsRes(getActivity(), hosId, "register", paramcode, 3, new IHttpRequestTimeListener<AppParamsRes>()
		{

			@Override
			public void onSuccess(AppParamsRes appParamsRes, List<AppParamsRes> list, String st, String erroInfo, String serviceTime)
			{
				// Only the first returned value is used, with the double-dash string in place of
				// an empty value. An empty list or a failed request leaves the reminder view as
				// laid out.
				if(!Handler_Verify.isListTNull(list))
				{
					regTvReminder.setHtmlText(Handler_String.isEmpty(list.get(0).getValue()) ? getString(R.string.wellebex_common_double_dash_hint) : list.get(0).getValue());
				}
			}

			@Override
			public void onFail(String st, String erroInfo)
			{
			}
		});
	}
}
