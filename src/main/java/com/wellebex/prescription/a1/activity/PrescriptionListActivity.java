/*
 * Hosts the prescription history fragment in a toolbar frame layout. The activity's own intent
 * extras are passed straight through as the fragment's arguments.
 */
package com.wellebex.prescription.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;

/**
 * (处方)处方查询：加载wellebex_prescription_history_fragment指定的处方单列表，参数为打开本页的Intent数据
 */
public class PrescriptionListActivity extends WellebexBridgeActivity {
	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_prescription_toobar_frame_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initFragment(R.id.framelayout, R.string.wellebex_prescription_history_fragment);
	}

	@Override
	protected Bundle getFragmentBundle(int layoutResId, int fragmentClassResId) {
		// Both parameters are ignored, so every fragment created here gets the same extras, and
		// absent extras pass on as null.
		return getIntent().getExtras();
	}
}
