/*
 * Plugs the standard registration layout into PatientAddBaseFragment and overrides nothing besides
 * the layout id.
 */
package com.wellebex.patient.a1.fragment;

import com.wellebex.R;

/**
 * 标准模式添加就诊人：姓名、身份证号、手机号（出生日期和性别取自身份证号）
 */
public class PatientAddStandardFragment extends PatientAddBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_add_standard_a1;
	}
}
