/*
 * Shows one patient's details, taken from the fragment arguments. getLayoutId loads the PatientRes
 * parcel and resolves the relation type. When the ID number is empty, it picks the no-ID-card
 * layout and forces the relation to PatientRelationType.子女未领取身份证. initLayout reads the patient and
 * relation type that getLayoutId sets. It fills each CustomDetailInfoView child of
 * patBaseInfoLayout in order, with a label from a string resource array and a value from a
 * matching content array. ID numbers are shown masked through EncryptIdCardUtil.
 */
package com.wellebex.transact.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.enums.PatientEnums.PatientRelationType;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.EncryptIdCardUtil;

/**
 * 功能      采集患者信息详情
 */
public class PatientInfoFragment extends WellebexBaseFragment {
    @InjectView
    private LinearLayout patBaseInfoLayout;

    private PatientRes patientData;
    private PatientRelationType relationType;



    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If no parcel is stored under "patientListRes", an empty PatientRes takes its place,
            // so later getter calls have an object to work on.
            patientData = bundle.getParcelable("patientListRes");
            if(patientData == null)
                patientData = new PatientRes();
        }
    }


    @Override
    protected int getLayoutId() {
        getBundleData();
        relationType = PatientRelationType.getRelationTypeByName(patientData.getRelation());
        // 如果没有身份证，默认都为未领取身份证
        int layoutResId = R.layout.wellebex_fragment_has_idcardno_patient_info_a1;
        if (TextUtils.isEmpty(patientData.getIdCardNo())) {   // 没有身份证号
            relationType = PatientRelationType.子女未领取身份证;
            layoutResId = R.layout.wellebex_fragment_no_idcardno_patient_info_a1;
        }

        return layoutResId;
    }

    @Override
    protected void initLayout() {
        boolean isChildRelationType = relationType == PatientRelationType.子女未领取身份证;
        String[] titleArray = getResources().getStringArray(isChildRelationType ? R.array.patientChildInfoLeftTextArray : R.array.patientInfoLeftTextArray);
        CharSequence idcardNo;
        // An empty ID number shows the not-filled hint string instead of a masked number.
        if(TextUtils.isEmpty(patientData.getIdCardNo()))
            idcardNo = getString(R.string.wellebex_patient_detail_not_filling_hint);
        else
            idcardNo = EncryptIdCardUtil.encryptIdCard(patientData.getIdCardNo(), true, true, false);
        CharSequence[] contentArray;
        if (isChildRelationType) {
            String sex = SexEnum.getSexNameByCode(patientData.getSex());
            CharSequence guardianIdCardNo = EncryptIdCardUtil.encryptIdCard(patientData.getGuardianIdCardNo(), true, true, false);
            // The order of this array must match both the child label array and the order of the
            // detail views in the layout.
            contentArray = new CharSequence[]{relationType.name, patientData.getPatName(), idcardNo, patientData.getBirthday(), sex, patientData.getGuardianName(), guardianIdCardNo, patientData.getPhoneNo()};
        } else
            contentArray = new CharSequence[]{patientData.getPatName(), idcardNo, patientData.getPhoneNo()};

        int ems = isChildRelationType ? 7 : 5;
        int maxNum = patBaseInfoLayout.getChildCount();
        int index = 0;
        // Each title gets a full-width colon appended, for example "X" becomes "X：".
        String colonCharacter = "%s：";
        for (int i = 0; i < maxNum; i++) {
            View v = patBaseInfoLayout.getChildAt(i);
            if (v instanceof CustomDetailInfoView) {
                CustomDetailInfoView detailWithNumLayout = (CustomDetailInfoView) v;
                // Only CustomDetailInfoView children use an entry, and index advances once per
                // such child. Adult labels are offset by one: the third adult row uses
                // titleArray[3] with contentArray[2], while a child row uses the same index for
                // both.
                detailWithNumLayout.setTitleText(String.format(colonCharacter, titleArray[isChildRelationType ? index : index + 1]));
                detailWithNumLayout.setContentText(contentArray[index++]);
                detailWithNumLayout.setTitleEms(ems);
            }
        }
    }


}
