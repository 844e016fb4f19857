/*
 * Hosts the add-patient screen. It reads hospital, registration, doctor and mode values from the
 * launching intent and copies them into the arguments of a PatientAddFragment placed in patInfoFL.
 * The toolbar submit item is forwarded to that fragment's submitPatientInfo. The activity
 * registers with WellebexUserManager in initLayout, unregisters in onDestroy and closes itself on
 * logout. onSaveInstanceState and initBundle store and read back the op type, add mode, hospital
 * fields and patient record under the same keys the intent uses.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.fragment.PatientAddFragment;

/**
 * 我的就诊人添加
 */
public class PatientAddActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    private PatientEnums.PatientOpBizType opBizType;
    private PatientEnums.PatientAddMode addType;
    private Long hosId;
    private String hosName;
    private String hosLogo;
    private Long regId;
    private Long docId;
    private PatientRes patientRes;

    /**
     * Holds either the fragment restored in patInfoFL or the one created in initFragment; the menu
     * listener acts only when it is a PatientAddFragment.
     */
    private Fragment fragment;

    private Toolbar.OnMenuItemClickListener menuItemOnclickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menu) {
            // While fragment is still null, a submit tap is ignored. Returning false reports the
            // item click as not consumed.
            if(fragment != null && fragment instanceof PatientAddFragment) {
                ((PatientAddFragment)fragment).submitPatientInfo();
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_add_a1;
    }

    /**
     * initFragment copies each of these values into the fragment arguments under the same key, so
     * a key changed here must change there too.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
            addType = (PatientEnums.PatientAddMode) intent.getSerializableExtra(PatientEnums.PatientAddMode.class.getName());
            // Missing extras fall back to defaults: hosId becomes 0 and regId and docId become -1,
            // so a launch without "regId" passes -1 on to the fragment.
            hosId = intent.getLongExtra("hosId", 0l);
            hosName = intent.getStringExtra("hosName");
            hosLogo = intent.getStringExtra("hosLogo");
            regId = intent.getLongExtra("regId", - 1);
            docId = intent.getLongExtra("doctorId", - 1);
            // patientRes stays null when no record was passed; the argument bundle then leaves
            // that key out.
            patientRes = intent.getParcelableExtra(PatientRes.class.getName());
        }
    }

    @Override
    protected void initLayout() {
        // Intent values must be loaded before initFragment builds the fragment arguments from
        // them.
        getIntentData();

        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(menuItemOnclickListener);

        // Paired with unRegister in onDestroy, so the manager stops calling this listener once the
        // screen is destroyed.
        WellebexUserManager.getInstance().register(this);
        initFragment();
    }

    /**
     * 设置Fragment显示
     */
    private void initFragment() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            // A fragment restored after recreation is reused as is. Otherwise a new one is created,
            // so isAdded below is false at this point and the add branch is the one taken.
            fragment = manager.findFragmentById(R.id.patInfoFL);
            if (fragment != null) {
                return;
            }
            fragment = new PatientAddFragment();

            // 控件方法参数等等
            Bundle bundle = new Bundle();
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
            bundle.putSerializable(PatientEnums.PatientAddMode.class.getName(), addType);
            bundle.putLong("hosId", hosId);
            bundle.putString("hosName", hosName);
            bundle.putString("hosLogo", hosLogo);
            bundle.putLong("regId", regId);
            bundle.putLong("doctorId", docId);
            if(patientRes != null){
                bundle.putParcelable(PatientRes.class.getName(), patientRes);
            }
            fragment.setArguments(bundle);

            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.patInfoFL, fragment);
            }
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost that this transaction may be lost if the activity is then restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes this screen.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these fields are written here; initBundle reads them back under identical keys.
        outState.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        outState.putSerializable(PatientEnums.PatientAddMode.class.getName(), addType);
        outState.putLong("hosId", hosId);
        outState.putString("hosName", hosName);
        outState.putString("hosLogo", hosLogo);
        outState.putParcelable(PatientRes.class.getName(), patientRes);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        opBizType = (PatientEnums.PatientOpBizType)savedInstanceState.getSerializable(PatientEnums.PatientOpBizType.class.getName());
        addType = (PatientEnums.PatientAddMode)savedInstanceState.getSerializable(PatientEnums.PatientAddMode.class.getName());
        // A missing hosId reads back as 0, the same default the intent path uses.
        hosId = savedInstanceState.getLong("hosId", 0l);
        hosName = savedInstanceState.getString("hosName");
        hosLogo = savedInstanceState.getString("hosLogo");
        patientRes = savedInstanceState.getParcelable(PatientRes.class.getName());
    }
}
