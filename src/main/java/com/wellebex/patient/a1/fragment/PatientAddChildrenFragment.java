/*
 * Plugs the child registration layout into PatientAddBaseFragment and overrides nothing besides
 * the layout id.
 */
package com.wellebex.patient.a1.fragment;

import com.wellebex.R;

/**
 * 添加未领取身份证的子女：出生日期、性别和监护人信息
 */
public class PatientAddChildrenFragment extends PatientAddBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_add_children_a1;
	}
}
