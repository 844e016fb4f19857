/*
 * Shows a patient's unpaid fee list inside a fragment and adds a toolbar menu entry that opens the
 * paid-fee history. Patient, hospital and card details arrive by intent, either as one
 * PatientCardRes parcel or as separate extras. getIntentData flattens them into fields, and
 * getFragmentBundle hands them back out to the fragment. The activity registers with
 * WellebexUserManager in initLayout, closes itself when the user logs out, and unregisters in
 * onDestroy.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 待缴费界面
 * 
 */
public class SelfPayListActivity extends WellebexBridgeActivity implements
		IUserStatusListener, IUnpaidRequestCallbackListener,
		Toolbar.OnMenuItemClickListener {

	@InjectView
	private Toolbar wellebexToolBar;

	private long patId;
	private String patName;
	private long hosId;
	private String hosName;
	private long pcId;

	private PatientCardRes patientCard;

	private int patCardType;
	private String patCardNo;
	private String medInsFlag;
	
	@Override
	protected void getIntentData(Intent intent) {
		// patId and patName always come from loose extras, even when a card parcel is supplied;
		// missing longs and ints default to -1.
		patId = intent.getLongExtra("patId", -1);
		patName = intent.getStringExtra("patName");
		patientCard = intent
				.getParcelableExtra("patientCardParcel");

		// The parcel takes precedence: when it is present, every hospital and card field comes
		// from it and the matching loose extras are ignored.
		if (null == patientCard) {
			hosId = intent.getLongExtra("hosId", -1);
			hosName = intent.getStringExtra("hosName");
			pcId = intent.getLongExtra("pcId",-1);
			patCardType = intent.getIntExtra("patientCardType",
					-1);
			patCardNo = intent.getStringExtra("patientCard");
			medInsFlag = intent.getStringExtra("medInsFlag");
		} else {
			hosId = patientCard.getHosId();
			hosName = patientCard.getHosName();
            pcId = patientCard.getPcId();
			patCardType = patientCard.getPatCardType();
			patCardNo = patientCard.getPatCardNo();
			medInsFlag = patientCard.getMedInsFlag();
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_list_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this); // 注册接收用户状态变化的消息

		initViewData();
		initFragment(R.id.layout_framelayout, R.string.wellebex_app_unpaid_list_fragment);
	}

	private void initViewData() {
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_history);
		wellebexToolBar.setOnMenuItemClickListener(this);
		
		onShowRightButton(true);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The history screen receives only the hospital, patient and card ids, not the card number
		// or patient name.
		BaseJSONObject jsonIntent = new BaseJSONObject();
		jsonIntent.put("hosId", hosId);
		jsonIntent.put("patId", patId);
		jsonIntent.put("pcId", pcId);

		openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(), jsonIntent);
		// Returning false tells the toolbar the click was not consumed.
		return false;
	}
	
	@Override
	protected Bundle getFragmentBundle(int layoutId, int fragmentClass) {
		// Fragment arguments reuse the intent extra keys, so the fragment gets the flattened card
		// fields whichever source filled them, plus the parcel itself only when one was passed.
		Bundle bundle = new Bundle();
		bundle.putLong("patId", patId);
		bundle.putString("patName", patName);
		if (null != patientCard) {
			bundle.putParcelable("patientCardParcel",
					patientCard);
		}
		
		bundle.putLong("hosId", hosId);
		bundle.putString("hosName", hosName);
		bundle.putLong("pcId", pcId);
		bundle.putInt("patientCardType",
				patCardType);
		bundle.putString("patientCard", patCardNo);
		bundle.putString("medInsFlag", medInsFlag);
		// isOnlyPrescription is always false for this screen.
		bundle.putBoolean("isOnlyPrescription",
				false);

		return bundle;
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
		// Balances the registration made in initLayout, so the manager stops calling onUserLogout
		// on a destroyed activity.
		WellebexUserManager.getInstance().unRegister(this);

		super.onDestroy();
	}

    @Override
    public void onShowRightButton(boolean isShowRightBtn) {
    }

    @Override
    public boolean isInterception() {
        return false;
    }
}
