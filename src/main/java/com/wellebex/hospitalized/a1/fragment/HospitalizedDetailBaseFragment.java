/*
 * Shows the header of the stay detail screen. initLayout fills the patient line from the arguments
 * and registers on the default EventBus. Each incoming event replaces baseEvent and rewrites the
 * department, date, cost and balance texts and the recharge button's visibility. The recharge
 * button opens the deposit screen using the latest event plus the patient and card values.
 * Registration ends in onDestroyView.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.hospitalized.a1.event.HospitalizedRefreshDetailBaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 住院详情顶部的基本信息：住院人、科室、住院号、住院状态、入出院日期、费用合计、预交金余额；
 * 数据来自费用清单每次加载后发出的HospitalizedRefreshDetailBaseEvent，支持充值时可进入预交金充值
 */
public class HospitalizedDetailBaseFragment extends WellebexBaseFragment {

	@InjectView
	private TextView hosBaseTvPatName;
	@InjectView
	private TextView hosBaseTvDept;
	@InjectView
	private TextView hosBaseTvDate;
	@InjectView
	private TextView hosBaseTvCost;
	@InjectView
	private TextView hosBaseTvBalance;
	@InjectView
	private TextView hosBaseBtnRecharge;

	/**
	 * Read once from the fragment arguments and reused both in the patient line and in the
	 * recharge intent.
	 */
	private String patName;
	private String patCardName;
	private String patCardNo;
	/**
	 * 最近一次加载的住院信息
	 */
	private HospitalizedRefreshDetailBaseEvent baseEvent;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hospitalized_detail_base_a1;
	}

	@Override
	protected void initLayout() {
		// The arguments bundle is required; it must hold patName, patientCardName and
		// patientCardNum.
		Bundle bundle = getArguments();
		patName = bundle.getString("patName");
		patCardName = bundle.getString("patientCardName");
		patCardNo = bundle.getString("patientCardNum");
		hosBaseTvPatName.setText(getString(R.string.wellebex_hospitalized_detail_patient, patName, patCardName, patCardNo));
		// 收到住院信息前不显示充值
		hosBaseBtnRecharge.setVisibility(View.GONE);
		hosBaseBtnRecharge.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				openPrepayment();
			}
		});
		// Registered last, once the views are set up, so events update ready views; paired with
		// unregister in onDestroyView.
		EventBus.getDefault().register(this);
	}

	/**
	 * 费用清单加载后刷新基本信息
	 */
	public void onEventMainThread(HospitalizedRefreshDetailBaseEvent event) {
		// Kept so openPrepayment uses the stay from the latest event. The button is made visible
		// only here, so baseEvent is set whenever the button can be clicked.
		baseEvent = event;
		// Only "1" maps to the in-hospital text; any other status, including null, shows the
		// discharged text.
		String status = getString("1".equals(event.getZyStatus()) ? R.string.wellebex_hospitalized_status_in
				: R.string.wellebex_hospitalized_status_out);
		hosBaseTvDept.setText(getString(R.string.wellebex_hospitalized_detail_dept, event.getDeptName(), event.getZyNo(), status));
		hosBaseTvDate.setText(getString(R.string.wellebex_hospitalized_date_range, event.getInHosDate(), event.getLeaveHosDate()));
		hosBaseTvCost.setText(getString(R.string.wellebex_hospitalized_detail_cost, Handler_String.keepDecimal(event.getTotalCost(), 2),
				Handler_String.keepDecimal(event.getHealCost(), 2), Handler_String.keepDecimal(event.getSelfCost(), 2)));
		hosBaseTvBalance.setText(getString(R.string.wellebex_hospitalized_detail_balance,
				Handler_String.keepDecimal(event.getDepositBalance(), 2)));
		// isSupportRecharge为1时支持预交金充值
		hosBaseBtnRecharge.setVisibility(Integer.valueOf(1).equals(event.getIsSupportRecharge()) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 进入预交金充值，带上当前预交金余额
	 */
	private void openPrepayment() {
		BaseJSONObject jsonIntent = new BaseJSONObject();
		// Ids and stay number come from the event, while the patient and card texts come from this
		// fragment's arguments.
		jsonIntent.put("prepayment", baseEvent.getDepositBalance());
		jsonIntent.put("hosId", baseEvent.getHosId());
		jsonIntent.put("zyNo", baseEvent.getZyNo());
		jsonIntent.put("patId", baseEvent.getPatId());
		jsonIntent.put("pcId", baseEvent.getPcId());
		jsonIntent.put("patName", patName);
		jsonIntent.put("patientCardName", patCardName);
		jsonIntent.put("patientCardNum", patCardNo);
		mParent.openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_PREPAYMENT_A1.val(), jsonIntent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
