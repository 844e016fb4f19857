/*
 * Hosts the shop-select fragment inside the common toolbar layout.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseShopSelectFragment;

/**
 * 选择药店：承载OnlinePurchaseShopSelectFragment（药店列表druggistList等取自打开本页的Intent）
 */
public class OnlinePurchaseShopActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_common_toolbar_fragment_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// On recreation the framework restores the earlier fragment into frameLayout. A new one is
		// added only when that container is empty, so two copies never stack.
		if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new OnlinePurchaseShopSelectFragment()).commit();
		}
	}
}
