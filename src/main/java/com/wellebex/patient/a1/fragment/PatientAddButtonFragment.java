/*
 * Shows the add-patient button with the number of patients still allowed, out of a limit of 5. The
 * button stays disabled until an outside caller reports the current count through setPatientCount.
 * A click under the limit goes to an externally set listener when there is one; otherwise it opens
 * the add screen in STANDARD mode with this fragment's hospital and flow arguments. At or over the
 * limit, the click shows a notice instead.
 */
package com.wellebex.patient.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public class PatientAddButtonFragment extends WellebexBaseFragment implements
		View.OnClickListener, IPatientAddButtonFragmentListener {
	@InjectView
	protected RelativeLayout patLlAdd;
	private int limitNum = 5;

	@InjectView
	protected TextView patTvAddRestNum;
	protected PatientEnums.PatientOpBizType opBizType;
	protected Long hosId;
	protected String hosName;
	protected String hosLogo;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_add_button_a1;
    }

	
	/**
	 * Expects arguments to be present; hosId falls back to 0.
	 */
	protected void getBundleData() {
		Bundle bundle = getArguments();
		opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
		hosId = bundle.getLong("hosId", 0);
		hosName = bundle.getString("hosName");
		hosLogo = bundle.getString("hosLogo");
	}
	@Override
	protected void initLayout() {
		getBundleData();
		patLlAdd.setOnClickListener(this);
		patLlAdd.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.patLlAdd) {
			if (patientCount < limitNum) {
				if (listener!=null) {
					listener.onClick(v);
				}else {
					startToAddPatientActivity();
				}
				

			} else {
				new MaterialDialog.Builder(getActivity())
						.theme(Theme.LIGHT)
						.content(R.string.wellebex_common_patient_add_limit)
						.positiveText(R.string.wellebex_dialog_iknow_hint)
						.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
						.show();
			}
		}
	}

	/**
	 * Passes the same extra keys that PatientAddBaseFragment.getBundleData reads, with the add
	 * mode fixed to STANDARD.
	 */
	public void startToAddPatientActivity() {
		Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
		intent.putExtra("hosId", hosId);
		intent.putExtra("hosName", hosName);
		intent.putExtra("hosLogo", hosLogo);
		intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
		intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.STANDARD);
		startActivity(intent);
	}
	
	private View.OnClickListener listener;
	//外部界面设置监听
	@Override
	public void setClickListener(View.OnClickListener listener) {
		this.listener=listener;
	}

	private int patientCount;

	@Override
	public void setPatientCount(int patientCount) {
		this.patientCount = patientCount;
		patLlAdd.setEnabled(true);
		// The remaining count is clamped at zero: for example, 3 patients give 2 and 7 patients
		// give 0.
		int canAddPatNum = limitNum - patientCount;
		if (canAddPatNum< 0) {
			canAddPatNum = 0;
		}
		patTvAddRestNum.setText(getString(R.string.wellebex_patient_can_add_pat_num_hint, canAddPatNum));
	}
}
