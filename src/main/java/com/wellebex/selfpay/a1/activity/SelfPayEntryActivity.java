/*
 * Self-pay entry page that hosts the patient-selection fragment and passes the chosen patient on
 * to the self-pay list. initLayout validates the intent through getIntentData and only then adds
 * the fragment. The fragment's class name comes from a string resource, and the fragment is
 * created by reflection. As the selection listener, the activity supplies the notice text and
 * receives onSearch, which opens the list action with the patient's id, name and card. The
 * serviceWindowFlag decides whether the hospital details are forwarded to the fragment.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

/**
 * Function: 自费窗口功能首页
 */
public class SelfPayEntryActivity extends WellebexBaseActivity implements IPatientSelectListener {

	private String flag;
	@InjectView
	private Toolbar wellebexToolBar;
	private FragmentManager fragmentManager;
	/**
	 * Boxed Long; it stays null only when there is no intent, because getLongExtra returns 0 for a
	 * missing extra.
	 */
	private Long hosId;
	private String hosName;
	private String hosLogo;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_entry_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_selfpay_entry);
		// When validation fails, no fragment is added and the page shows only the toolbar and
		// title.
		if (getIntentData()) {
			initFragment(R.id.layout_framelayout, R.string.wellebex_patient_select_fragment);
		}
	}

	private boolean getIntentData() {
		boolean isExistedHosMsg = true;

		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("serviceWindowFlag");
			hosId = intent.getLongExtra("hosId", 0);
			hosName = intent.getStringExtra("hosName");
			hosLogo = intent.getStringExtra("hosLogo");
		}

		// With no flag the data is valid. The search flag needs a nonzero hosId and a non-null
		// hosName (hosLogo is not checked). Any other non-null flag is invalid.
		if ("serviceWindowFlagSearch".equals(flag)) {
			if (hosId == null || hosId == 0 || hosName == null) {
				isExistedHosMsg = false;
			}
		} else if (flag != null) {
			isExistedHosMsg = false;
		}

		return isExistedHosMsg;
	}

	private void initFragment(int layoutId, int fragmentClsId) {
		try {
			// The class must have a public no-argument constructor; a missing class or a failed
			// cast is caught below and only logged.
			String fragmentPkg = this.getResources().getString(fragmentClsId);
			if (fragmentManager == null) {
				fragmentManager = this.getSupportFragmentManager();
			}
			if (fragmentManager.findFragmentById(layoutId) != null) {
				return;
			}

			Fragment fragment = (Fragment) Class.forName(fragmentPkg).newInstance();

			Bundle bundle = new Bundle();
			// The hospital fields reach the fragment only for the search flag, which is the one
			// case where they were validated.
			if("serviceWindowFlagSearch".equals(flag)) {
				bundle.putString("serviceWindowFlag", flag);
				bundle.putLong("hosId", hosId);
				bundle.putString("hosLogo", hosLogo);
				bundle.putString("hosName", hosName);
			}
			// The business type is stored under the enum class's name as its key.
			bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.SelfPay);

			fragment.setArguments(bundle);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(layoutId, fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public String getNoticeInfo() {
		// Returns null (no notice) when the server manager's hospital id equals "360000", and the
		// warm-prompt string for any other id.
		return "360000".equals(WellebexServerManager.getWellebexHosId())? null : getString(R.string.wellebex_selfpay_search_warm_prompt);
	}

	@Override
	public void onSearch(PatientRes data, PatientCardRes patientCardRes) {
		// The patient's id and name and the card object are packed into a BaseJSONObject under the
		// keys the list action is opened with.
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("patId", data.getPatId());
		intentJson.put("patName", data.getPatName());
		intentJson.put("patientCardParcel", patientCardRes);
		openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(), intentJson);
	}
}
