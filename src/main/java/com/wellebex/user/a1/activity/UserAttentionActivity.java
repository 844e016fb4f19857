/*
 * Screen for the list of followed doctors: it sets up the toolbar and title, then places
 * DoctorAttentionFragment into the frame.
 */
package com.wellebex.user.a1.activity;

import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.doctor.a1.fragment.DoctorAttentionFragment;

/**
 * 我关注的医生：承载DoctorAttentionFragment
 */
public class UserAttentionActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_success_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_user_attention_title);
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when the frame is empty; without this check, copies would stack up.
		if (getSupportFragmentManager().findFragmentById(R.id.layout_framelayout) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.layout_framelayout, new DoctorAttentionFragment()).commit();
		}
	}
}
