/*
 * Validates the simple add form and sends an add-patient request. The 子女未领取身份证 relation, or a null
 * relation, is passed to the parent class check. Otherwise the name, sex and birthday are
 * required, and the id card and phone are checked only when filled in.
 */
package com.wellebex.patient.a1.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.request.PatientRequestManager;

public class PatientAddSimpleFragment extends PatientAddBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_add_simple_a1;
	}

	@Override
	public boolean checkPatientInfo() {
		boolean result = false;
		// 子女未领取身份证的关系由父类校验
		if (relationType != null && relationType != PatientEnums.PatientRelationType.子女未领取身份证) {
			String patName = nameView.getEditTextString();
			// The code continues only when checkEditTextContent returns false for the name.
			if (!checkEditTextContent(nameView.getEditText(), patName, R.string.wellebex_patient_toast_add_name)) {
				// 验证通过,获取性别和生日
				if (sexEnum == null) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_sex);
					return result;
				}
				if (birthDay == null) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_birthday);
					return result;
				}

				// 验证身份证号
				EditText idECT = idcardView.getEditText();
				String idcardNo = idECT.getText().toString();
				// 验证手机号
				EditText phoneECT = phoneView.getEditText();
				String phone = phoneECT.getText().toString();

				// Only the first failing optional field shows a toast, and nothing is sent in that
				// case.
				if (!TextUtils.isEmpty(idcardNo) && !Handler_Verify.vaildCardId(idcardNo)) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_idNum_error);
				} else if (!TextUtils.isEmpty(phone) && !Handler_Verify.vaildPhone(phone)) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_phone_error);
				} else {
					mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);
					int sex = (sexEnum == null) ? -1 : sexEnum.code;
					PatientRequestManager.addPatientRes(mParent, addMode, relationType.code, patName, idcardNo, phone,
							birthDay, sex, null, null, null, resultListener);
					// true means the request was sent, not that it succeeded; resultListener
					// handles the outcome.
					result = true;
				}
			}
		} else {
			result = super.checkPatientInfo();
		}
		return result;
	}
}
