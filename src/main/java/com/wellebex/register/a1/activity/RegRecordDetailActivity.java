/*
 * Shows a record's details by putting RegRecordDetailFragment into the frame layout, passing on
 * the regId from the launching intent.
 */
package com.wellebex.register.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.register.a1.fragment.RegRecordDetailFragment;

/**
 * 挂号记录详情：承载RegRecordDetailFragment，传入regId
 */
public class RegRecordDetailActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_success_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_reg_record_detail_title);
		// After recreation the fragment manager restores the fragment already in the container, so
		// adding again would stack a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.layout_framelayout) != null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The value is -1 when the intent has no regId; the fragment receives it under the same
		// key.
		bundle.putLong("regId", getIntent().getLongExtra("regId", -1));
		RegRecordDetailFragment fragment = new RegRecordDetailFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_framelayout, fragment).commit();
	}
}
