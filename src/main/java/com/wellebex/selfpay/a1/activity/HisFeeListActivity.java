/*
 * Shows the fee-record fragment in a shared toolbar layout. initLayout installs the injected
 * toolbar, then puts the fragment named by a string resource into frameLayout. getFragmentBundle
 * passes the activity's launch extras through unchanged, so the fragment gets null when the
 * activity was started without extras.
 */
package com.wellebex.selfpay.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;

/**
 * Function: 缴费记录界面，内容为HisFeeListFragment（按医院、就诊人、就诊卡查询）
 */
public class HisFeeListActivity extends WellebexBridgeActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_common_toolbar_fragment_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initFragment(R.id.frameLayout, R.string.wellebex_selfpay_hisfee_list_fragment);
	}

	@Override
	protected Bundle getFragmentBundle(int layoutResId, int fragmentClassResId) {
		// hosId、patId、pcId原样交给Fragment
		return getIntent().getExtras();
	}
}
