/*
 * Shows the result of a payment. It reads the payment details from the launching intent and adds
 * either a success or a fail fragment to R.id.frameLayout, with those details as arguments. The
 * screen registers for user status changes when laid out and closes itself on logout. It
 * unregisters in onDestroy.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.fragment.PayFailFragment;
import com.wellebex.onlinepurchase.a1.fragment.PaySuccessFragment;

/**
 * 支付完成界面
 */
public class OnlinePurchasePayResultActivity extends WellebexBaseActivity implements IUserStatusListener{

	@InjectView
	private Toolbar wellebexToolBar;
	
	
	private boolean isSuccess;
	private double selfCost;
	private double allCost;
	private double healthCost;
	private long selfPayNo;
	private String payTime;
	private String payBy;
	private long hosId;
	private String payType;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_common_toolbar_fragment_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Clearing the navigation icon removes the toolbar's back arrow.
		wellebexToolBar.setNavigationIcon(null);
		WellebexUserManager.getInstance().register(this);
		getBundleData();
		initFragment();
	}
	
	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			isSuccess = intent.getBooleanExtra("isSuccess", false);
			// The "payCost" extra is the self-paid amount. It is passed on to the fragment under
			// the same key.
			selfCost = intent.getDoubleExtra("payCost", 0);
			allCost = intent.getDoubleExtra("allCost", 0);
			healthCost = intent.getDoubleExtra("healthCost", 0);
			selfPayNo = intent.getLongExtra("selfpayNo", -1);
			payTime = intent.getStringExtra("payTime");
			payBy = intent.getStringExtra("payBy");
			hosId = intent.getLongExtra("hosId", 0);
			payType = intent.getStringExtra("payType");
		}
	}
	
	private void initFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// If a fragment is already in the container, for example after recreation, it returns
			// so a second one is not stacked on top.
			if (fragmentManager.findFragmentById(R.id.frameLayout) != null) {
				return;
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment fragment = null;
			if (isSuccess) {
				fragment = new PaySuccessFragment();
			} else {
				fragment = new PayFailFragment();
			}
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", isSuccess);
			bundle.putDouble("payCost", selfCost);
			bundle.putDouble("allCost", allCost);
			bundle.putDouble("healthCost", healthCost);
			// -1 means no pay number, so the key is left out; any other value is passed as a
			// string.
			if (selfPayNo != -1) {
				bundle.putString("selfpayNo", String.valueOf(selfPayNo));
			}
			bundle.putString("payTime", payTime);
			bundle.putString("payBy", payBy);
			bundle.putLong("hosId", hosId);
			bundle.putString("payType", payType);
			fragment.setArguments(bundle);
			
			// A fragment made just above is not yet added, so the add branch is the one taken.
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(R.id.frameLayout, fragment);
			}
			
			// Allows the commit even after state has been saved, at the risk of losing it on
			// restore.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			// Any failure is only logged, which leaves the container empty.
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onUserLogin() {
		
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
	
	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Reads back the keys written by onSaveInstanceState below.
		isSuccess = savedInstanceState.getBoolean("isSuccess");
		selfCost = savedInstanceState.getDouble("payCost", 0);
		allCost = savedInstanceState.getDouble("allCost", 0);
		healthCost = savedInstanceState.getDouble("healthCost", 0);
		selfPayNo = savedInstanceState.getLong("selfpayNo", -1);
		payTime = savedInstanceState.getString("payTime");
		payBy = savedInstanceState.getString("payBy");
		hosId = savedInstanceState.getLong("hosId", -1);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isSuccess", isSuccess);
		outState.putDouble("payCost", selfCost);
		outState.putDouble("allCost", allCost);
		outState.putDouble("healthCost", healthCost);
		outState.putLong("selfpayNo", selfPayNo);
		outState.putString("payTime", payTime);
		outState.putString("payBy", payBy);
		outState.putLong("hosId", hosId);
		super.onSaveInstanceState(outState);
	}
}
