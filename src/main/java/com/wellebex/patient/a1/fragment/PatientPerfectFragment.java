/*
 * Edits an existing patient in perfect mode using the standard add layout. It also reads the
 * registration and doctor ids and sends a modify request instead of an add request. On success it
 * posts the updated patient and a code-1 refresh event, then closes the activity. On failure it
 * shows the server's message.
 */
package com.wellebex.patient.a1.fragment;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 完善就诊人信息
 */
public class PatientPerfectFragment extends PatientAddBaseFragment {

	@Override
	protected int getLayoutId() {
		// The screen title is set as a side effect of the layout lookup.
		mParent.setTitle(R.string.wellebex_patient_perfect_info);
		return R.layout.wellebex_fragment_patient_add_standard_a1;
	}

	private Long regId;
	private Long docId;

	@Override
	protected void getBundleData() {
		super.getBundleData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing ids default to -1 and are sent to the server with the modify request.
			regId = bundle.getLong("regId", -1);
			docId = bundle.getLong("doctorId", -1);
		}
	}

	@Override
	protected void submitPatientRes(String relationCode, String patientName, String patIdNo, String patientPhone, String birthday, Integer sex, String gudName, String gudIdCardNo, String defaultPatFlag) {
		// Needs patientRes to be set, since its id names the patient being modified.
		PatientRequestManager.modifyPatientRes(mParent, patientRes.getPatId(), relationCode, patientName, patIdNo, patientPhone, defaultPatFlag, docId, regId, null, null, new IHttpRequestListener<PatientRes>() {
			@Override
			public void onSuccess(PatientRes data, List<PatientRes> dataList, String url) {
				// Both events are posted before the activity finishes, so listeners update first.
				EventBus.getDefault().post(data);
				EventBus.getDefault().post(new PatientRefreshEvent(1));
				mParent.cancelProgressDialog();
				mParent.finish();
			}

			@Override
			public void onFail(String exceptionCode, String exceptionMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, exceptionMsg);
			}
		});
	}

}
