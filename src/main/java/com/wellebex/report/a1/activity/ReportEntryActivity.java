/*
 * Hosts the patient selection fragment named by a string resource and tells it, through the
 * bundle, that the selection is for reports. When the fragment calls onSearch with a patient and a
 * card, the ids and names are packed into a BaseJSONObject and the report list screen is opened by
 * its action value.
 */
package com.wellebex.report.a1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * (报告)入口：选择就诊人与就诊卡(wellebex_patient_select_fragment)，检索后打开报告列表
 */
public class ReportEntryActivity extends WellebexBridgeActivity implements IPatientSelectListener {
	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_prescription_entry_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initFragment(R.id.layout_framelayout, R.string.wellebex_patient_select_fragment);
	}

	@Override
	protected Bundle getFragmentBundle(int layoutResId, int fragmentClassResId) {
		Bundle bundle = new Bundle();
		// The enum's class name is the bundle key, so the fragment must read it with that same
		// key.
		bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Report);
		return bundle;
	}

	@Override
	public String getNoticeInfo() {
		return null;
	}

	@Override
	public void onSearch(PatientRes patientRes, PatientCardRes cardRes) {
		BaseJSONObject intentArgs = new BaseJSONObject();
		// patId and patName come from the patient, while pcId and the hospital fields come from
		// the card; both arguments must be non-null. The keys match those
		// ReportListBaseFragment.getBundleData reads.
		intentArgs.put("patId", patientRes.getPatId());
		intentArgs.put("patName", patientRes.getPatName());
		intentArgs.put("pcId", cardRes.getPcId());
		intentArgs.put("hosId", cardRes.getHosId());
		intentArgs.put("hosName", cardRes.getHosName());
		openNewActivity(ReportActionContants.ACTION_REPORT_LIST_A1.val(), intentArgs);
	}
}
