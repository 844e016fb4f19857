/*
 * Screen that puts the settings fragment in its frame under a toolbar taken from the injected
 * view.
 */
package com.wellebex.menu.a1.activity;

import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.menu.a1.fragment.MenuSettingFragment;

/**
 * 设置：承载MenuSettingFragment
 */
public class MenuSettingActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_menu_setting_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// After a recreation such as a rotation, the fragment manager restores the fragment
		// already in the frame; checking first avoids adding a second copy on top.
		if (getSupportFragmentManager().findFragmentById(R.id.menuSettingFrame) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.menuSettingFrame, new MenuSettingFragment()).commit();
		}
	}
}
