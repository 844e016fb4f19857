/*
 * Shows the patient-selection step of the hospitalization flow and listens for its result. A
 * fragment whose class name comes from a string resource is placed in the layout's container. When
 * a patient and card are chosen, onSearch packs their ids and names into a JSON bundle and opens
 * the hospitalized-list screen.
 */
package com.wellebex.hospitalized.a1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * <li>描述:住院入口Activity
 */
public class HospitalizedEntryActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_entry_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The fragment class is read from R.string.wellebex_patient_select_fragment and created by
        // reflection, so this screen does not reference it directly.
        initFragment(R.id.layout_framelayout, R.string.wellebex_patient_select_fragment);
    }

    @Override
    public String getNoticeInfo() {
        return null;
    }

    @Override
    public void onSearch(PatientRes patientData, PatientCardRes cardData) {
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("patId", patientData.getPatId());
        intentJson.put("patName", patientData.getPatName());
        intentJson.put("hosId", cardData.getHosId());
        intentJson.put("hosName", cardData.getHosName());
        intentJson.put("pcId", cardData.getPcId());
        intentJson.put("patientCardName", cardData.getPatCardName());
        intentJson.put("patientCardNum", cardData.getPatCardNo());
        openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_LIST_A1.val(), intentJson);
    }

    private void initFragment(int layoutId, int fragmentClass) {
        try {
            String className = getResources().getString(fragmentClass);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example one restored by the
            // FragmentManager after recreation, nothing is added and the selection fragment is not
            // doubled.
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            // commitAllowingStateLoss does not throw when the activity's state is already saved,
            // but the add may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            // A class that cannot be found, has no public no-argument constructor, or is not a
            // support Fragment ends up here. The error is logged and the container stays empty.
            Ioc.getIoc().getLogger().e(ex);
        }
    }
}
