/*
 * Shows the purchase result fragment under a toolbar with the payment title, and hands the Intent
 * extras on as the fragment's arguments.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatRegSuccessFragment;

/**
 * 在线诊疗购买结果页面：页面参数交给结果Fragment
 */
public class OnlinetreatRegSuccessActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_common_toolbar_fragment_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_onlinetreat_register_success_title_for_pay);
		// A fragment restored into frameLayout keeps its own arguments, so the add runs only on
		// first creation.
		if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
			return;
		}
		Fragment fragment = new OnlinetreatRegSuccessFragment();
		fragment.setArguments(getIntent().getExtras());
		// Commits even after state is saved. An add made then may not be restored afterwards.
		getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitAllowingStateLoss();
	}
}
