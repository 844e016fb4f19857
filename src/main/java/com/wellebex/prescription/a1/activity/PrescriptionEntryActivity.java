/*
 * Reads hospital details from the launching intent, shows a patient-selection fragment, and opens
 * the prescription list for whichever patient that fragment reports through onSearch. The fragment
 * class is loaded by name from a string resource, and the hospital extras are copied into its
 * arguments. getIntentData must fill the fields before initFragment runs, because initFragment
 * reads them.
 */
package com.wellebex.prescription.a1.activity;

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
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * (处方)入口
 */
public class PrescriptionEntryActivity extends WellebexBaseActivity
    implements IPatientSelectListener {
    @InjectView private Toolbar wellebexToolBar;
    /**
     * Filled by getIntentData and copied unchanged into the fragment arguments.
     */
    private String flag;
    private FragmentManager fragmentManager;
    private Long hosId;
    private String hosName;
    private String hosLogo;

    @Override protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_entry_a1;
    }

    @Override protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The fragment is added only when an intent exists, because its arguments are built from
        // the intent extras, and only when no fragment was restored into the container.
        if (getIntentData()
            && getSupportFragmentManager().findFragmentById(R.id.layout_framelayout) == null){
            initFragment(R.id.layout_framelayout,R.string.wellebex_patient_select_fragment);
        }
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent!=null){
            flag = intent.getStringExtra("serviceWindowFlag");
            // hosId becomes 0 when the extra is absent, so it is never null once an intent was
            // found.
            hosId = intent.getLongExtra("hosId",0L);
            hosName = intent.getStringExtra("hosName");
            hosLogo = intent.getStringExtra("hosLogo");
        }
        // initLayout uses this result to decide whether to create the fragment at all.
        return intent!=null;
    }

    /**
     * 动态加载碎片
     *
     * @param fragmentClassResId fragment全类名的字符串资源
     */
    private void initFragment(int layoutId, int fragmentClassResId) {
        try {
            String fragmentClass = getResources().getString(fragmentClassResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Reflection needs a public no-argument constructor. An unknown class name, or a class
            // that is not a Fragment, lands in the catch below; the error is logged and the
            // container stays empty.
            Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("serviceWindowFlag",flag);
            // Unboxing hosId is safe here because initLayout calls this method only after
            // getIntentData has set it.
            bundle.putLong("hosId",hosId);
            bundle.putString("hosLogo",hosLogo);
            bundle.putString("hosName",hosName);
            // Tags the selection fragment with the Prescription business type.
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Prescription);
            fragment.setArguments(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(layoutId, fragment);
            }
            // Unlike commit, this does not throw after the activity state is saved; the
            // transaction may instead be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

    }

    @Override public String getNoticeInfo() {
        // This screen shows no notice text.
        return null;
    }

    @Override
    public void onSearch(PatientRes patientRes, PatientCardRes cardRes) {
        // Called back by the selection fragment. patientRes is dereferenced, so it must be
        // non-null; the card is passed on under "patientCardParcel".
        BaseJSONObject intentArgs = new BaseJSONObject();
        intentArgs.put("patId",patientRes.getPatId());
        intentArgs.put("patName",patientRes.getPatName());
        intentArgs.put("patientCardParcel",cardRes);
        openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_LIST_A1.val(),intentArgs);
    }
}
