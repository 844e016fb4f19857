/*
 * Runs the add or edit patient screen. It reads the arguments, sets the default-patient toggle and
 * the relation hint, and places one child form fragment into infoFrameLayout, chosen by relation
 * and add mode. The relation is picked in a separate activity, and its result returns through
 * onActivityResult. The child is rebuilt only when the relation moves into or out of 子女未领取身份证, and
 * the typed entries are carried over. The default flag lives in isDefault and is pushed to the
 * current child. initLayout must run first, because onToggle, setRelationType and
 * submitPatientInfo all use the child it creates.
 */
package com.wellebex.patient.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums.PatientAddMode;
import com.wellebex.bridge.enums.PatientEnums.PatientOpBizType;
import com.wellebex.bridge.enums.PatientEnums.PatientRelationType;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.view.PatientAddItemView;
import com.wellebex.ui.switchbtn.ToggleButton;

/**
 * 添加患者管理页面
 */
public class PatientAddFragment extends WellebexBaseFragment implements ToggleButton.OnToggleChanged, View.OnClickListener {
    /*
     * 默认就诊人标志view
     */
    @InjectView
    private View defaultToggleLayout;
    /*
     * 默认就诊人开关
     */
    @InjectView
    private ToggleButton toggleButton;
    /*
     * 家庭关系选择view
     */
    @InjectView
    private PatientAddItemView relationView;

    /*
     * 业务模块类型
     */
    protected PatientOpBizType opBizType;
    /*
     * Y是，N否
     */
    protected String isDefault = "Y";
    /*
     * 医院id
     */
    protected Long hosId;
    /*
     * 医院logo
     */
    protected String hosLogo;
    /*
     * 医院名字
     */
    protected String hosName;
    /*
     * 挂号id和医生id
     */
    protected Long regId;
    protected Long docId;
    /*
     * 添加类型,分简易、标准和完善
     */
    private PatientAddMode addType;
    /*
     * 家庭关系
     */
    private PatientRelationType relationType;
    /*
     * 就诊人信息
     */
    private PatientRes patientRes;
    /*
     * 用户输入数据封装
     */
    private PatientRes inputPatientRes;
    /*
     * 子添加界面
     */
    private PatientAddBaseFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_info_a1;
    }

    /**
     * With no arguments every field keeps its initial value. A passed patient supplies the
     * relation and default flag, a null mode falls back to STANDARD, and SIMPLE forces "N" even
     * when the patient's flag is "Y".
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            opBizType = (PatientOpBizType) bundle.getSerializable(PatientOpBizType.class.getName());
            addType = (PatientAddMode) bundle.getSerializable(PatientAddMode.class.getName());
            patientRes = bundle.getParcelable(PatientRes.class.getName());
            if (patientRes != null) {
                relationType = PatientRelationType.getRelationTypeByName(patientRes.getRelation());
                isDefault = patientRes.getDefaultPatFlag();
            }
            if (addType == null) {
                addType = PatientAddMode.STANDARD;
            } else {
                if (addType == PatientAddMode.SIMPLE) {
                    // 简单模式没有默认就诊人设置
                    isDefault = "N";
                }
            }

            // Missing keys give hosId 0, and regId and docId -1.
            hosId = bundle.getLong("hosId", 0);
            hosName = bundle.getString("hosName");
            hosLogo = bundle.getString("hosLogo");

            regId = bundle.getLong("regId", -1);
            docId = bundle.getLong("doctorId", -1);

        }
    }

    /**
     * getBundleData must come first, because the toggle, hint and child choice all read the fields
     * it fills.
     */
    @Override
    protected void initLayout() {
        getBundleData();
        if (relationType != null) {
            relationView.setHintText(relationType.name);
        }
        // The toggle is on only for a passed patient flagged "Y". Any other case, including a
        // brand-new patient, sets isDefault to "N", overriding the field's initial "Y".
        if (patientRes != null && "Y".equals(patientRes.getDefaultPatFlag())) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
            isDefault = "N";
        }
        // SIMPLE mode hides the toggle, which matches the "N" that getBundleData forced.
        if (addType == PatientAddMode.SIMPLE) {
            defaultToggleLayout.setVisibility(View.GONE);
        }
        relationView.setOnClickListener(this);
        toggleButton.setOnToggleChanged(this);
        initFragment();
    }

    private void initFragment() {
        // On the first call the passed patient seeds the form data; on later calls the current
        // child's entries are read back so a relation switch keeps what the user typed.
        if ((inputPatientRes == null) && (patientRes != null)) {
            inputPatientRes = patientRes;
        } else {
            // id is the handed-over patient's id, or null when none was given.
            Long id = (patientRes != null) ? patientRes.getPatId() : null;
            if (fragment != null) {
                inputPatientRes = fragment.getPatientRes(id, relationType);
            }
        }

        // The 子女未领取身份证 relation uses the children form in every mode. Otherwise SIMPLE gets the
        // simple form, PERFECT gets the perfect form, and STANDARD or any other mode gets the
        // standard form.
        if (PatientRelationType.子女未领取身份证 == relationType) {
            fragment = new PatientAddChildrenFragment();
        } else {
            if (addType == PatientAddMode.SIMPLE) {
                fragment = new PatientAddSimpleFragment();
            } else if (addType == PatientAddMode.PERFECT) {
                fragment = new PatientPerfectFragment();
            } else {
                fragment = new PatientAddStandardFragment();
            }
        }
        fragment.setIsDefault(isDefault);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.infoFrameLayout, fragment);
        Bundle bundle = new Bundle();

        // The carried data is stamped with the current relation code and default flag, so a
        // rebuilt child shows the latest choices rather than the original patient's.
        if (inputPatientRes != null) {
            if (relationType != null) {
                inputPatientRes.setRelation(relationType.code);
            }
            inputPatientRes.setDefaultPatFlag(isDefault);
            bundle.putParcelable(PatientRes.class.getName(), inputPatientRes);
        }
        bundle.putSerializable(PatientOpBizType.class.getName(), opBizType);
        bundle.putSerializable(PatientRelationType.class.getName(), relationType);
        bundle.putSerializable(PatientAddMode.class.getName(), addType);
        // patientRes now points at the data handed to the child, or is null when none was given,
        // so later rebuilds read the child's id from it.
        patientRes = bundle.getParcelable(PatientRes.class.getName());
        // These keys match the ones getBundleData read, so the child receives the hospital,
        // registration and doctor values unchanged.
        bundle.putLong("hosId", hosId);
        bundle.putString("hosName", hosName);
        bundle.putString("hosLogo", hosLogo);
        bundle.putLong("regId", regId);
        bundle.putLong("doctorId", docId);
        fragment.setArguments(bundle);
        // Committing while allowing state loss lets this run from onActivityResult after the state
        // was saved without throwing, though the replace can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the relation picker with the current relation, if any, and the add mode. The choice
     * comes back to onActivityResult under REQUEST_CODE_PATIENT_RELATION.
     */
    @Override
    public void onClick(View v) {
        if (v == relationView) {
            Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_RELATION_A1.val());
            if (relationType != null) {
                intent.putExtra(PatientRelationType.class.getName(), relationType);
            }
            intent.putExtra(PatientAddMode.class.getName(), addType);
            mParent.startActivityFromFragment(this, intent, BridgeContants.REQUEST_CODE_PATIENT_RELATION);
        }
    }

    /**
     * Keeps isDefault and the child in step on each flip.
     */
    @Override
    public void onToggle(boolean on) {
        if (on) {
            isDefault = "Y";
        } else {
            isDefault = "N";
        }
        fragment.setIsDefault(isDefault);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; any other result leaves the
        // relation unchanged.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT_RELATION && resultCode == BridgeContants.RESULT_CODE_PATIENT_RELATION) {
            if (data != null) {
                PatientRelationType rType = (PatientRelationType) data.getSerializableExtra(PatientRelationType.class.getName());
                // from and to test the old and new relation against 子女未领取身份证. Switching between
                // two other relations keeps the same child, while switching into or out of it
                // rebuilds the child.
                boolean from = PatientRelationType.子女未领取身份证 == relationType;
                boolean to = PatientRelationType.子女未领取身份证 == rType;
                // This runs before initFragment so the new child is built with the new relation.
                // The old child also receives the relation, so the entries read back from it carry
                // it too.
                setRelationType(rType);
                if (from != to) {
                    // 需要刷新界面
                    initFragment();
                }
            }
        }
    }

    private void setRelationType(PatientRelationType ptType) {
        relationType = ptType;
        relationView.setHintText(ptType.name);
        fragment.setRelationType(ptType);
    }

    /**
     * Validation and the request are left to the child, and its result is returned as is.
     */
    public boolean submitPatientInfo() {
        return fragment.checkPatientInfo();
    }

}
