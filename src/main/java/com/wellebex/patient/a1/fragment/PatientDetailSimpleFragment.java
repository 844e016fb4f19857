/*
 * Shows a simple patient's details. It reads the PatientRes from the fragment arguments, inserts a
 * header view built from it at the top of the layout, and sets up a button that opens the
 * add-patient screen in PERFECT mode with the same patient. When a phone-change result comes back,
 * it writes the new number into both the stored patient and the header, so the two stay in step.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.view.PatientDetailHeaderView;

/**
 * 简易就诊人详情：显示就诊人信息，可去完善信息（完善后详情页切换为标准详情）
 */
public class PatientDetailSimpleFragment extends WellebexBaseFragment {

	@InjectView
	private LinearLayout patLlDetailSimple;
	@InjectView
	private RoundCornerButton patRcbDetailPerfect;

	private PatientRes patientData;
	private PatientDetailHeaderView headerView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_detail_simple_a1;
	}

	@Override
	protected void initLayout() {
		Bundle data = getArguments();
		if (data != null) {
			patientData = data.getParcelable(PatientRes.class.getName());
		}
		// Without a patient nothing is built: the button gets no text or listener and headerView
		// stays null.
		if (patientData == null) {
			return;
		}
		headerView = new PatientDetailHeaderView(mParent, this, patientData);
		// Index 0 puts the header above the views already in the layout.
		patLlDetailSimple.addView(headerView, 0);
		patRcbDetailPerfect.setButtonText(getString(R.string.wellebex_patient_to_perfect));
		patRcbDetailPerfect.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
				intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.PERFECT);
				// The patient is sent under its class name, the same key this fragment uses to
				// read its own arguments.
				intent.putExtra(PatientRes.class.getName(), patientData);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改手机号码后更新显示
		if (requestCode == BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE && resultCode == Activity.RESULT_OK && data != null) {
			// The new number arrives in the "phone" extra and is applied to both the data object
			// and the header view.
			String phone = data.getStringExtra("phone");
			patientData.setPhoneNo(phone);
			headerView.setPhone(phone);
		}
	}
}
