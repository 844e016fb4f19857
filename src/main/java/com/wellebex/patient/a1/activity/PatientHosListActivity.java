/*
 * Lets the user pick a hospital when binding a card for a patient. The patient comes from the
 * intent, and only a non-null, non-zero patId lets the hospital list fragment load; otherwise an
 * empty view is shown. The fragment's class is named in a string resource and created by
 * reflection with BIND_CARD and APP arguments. Its selection callback, onSelectHos, opens the
 * card-add screen for the chosen hospital and this patient, and a PatientRefreshEvent with code 3
 * closes the screen.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;

import de.greenrobot.event.EventBus;

/**
 * 绑卡时的医院选择
 */
public class PatientHosListActivity extends WellebexBaseActivity implements HosListItemSelectListener {
    /**
     * Fetched on the first initFragment call and reused afterwards.
     */
    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;
    private PatientRes patientData;
    private Long patId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_hos_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);//注册EventBus
        // Without a valid patId the hospital list is never loaded and the user sees only the empty
        // view.
        if (getIntentData()) {
            initFragment(R.id.patHosListContainer, R.string.wellebex_patient_hoslist_fragment);
        } else {
            initWholeView();
            setViewByStatus(EMPTY_VIEW);
        }
    }

    private boolean getIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            patientData = intent.getParcelableExtra("patientListRes");//就诊人列表模型
            if (patientData != null) {
                patId = patientData.getPatId();
            }
        }
        return isDataValid();
    }

    private boolean isDataValid() {
        // Zero counts as missing, matching the 0L that onSaveInstanceState writes when patId is
        // null.
        return (patId != null && patId != 0L);
    }

    /**
     * @param layoutResID Fragment容器
     * @param stringResID Fragment类名
     */
    private void initFragment(int layoutResID, int stringResID) {
        try {
            String fragment = getResources().getString(stringResID);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, as after the FragmentManager restores
            // state, no second copy is added.
            if (fragmentManager.findFragmentById(layoutResID) != null) {
                return;
            }
            // The class named by the resource must be a Fragment with a public no-argument
            // constructor; a missing class or a failed cast ends in the catch and leaves the
            // container empty.
            Fragment fragmentAPP = (Fragment) Class.forName(fragment).newInstance();
            Bundle args = new Bundle();
            args.putSerializable(ModuleType.class.getName(), ModuleType.BIND_CARD);
            args.putSerializable(PltType.class.getName(), PltType.APP);//APP
            fragmentAPP.setArguments(args);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(layoutResID, fragmentAPP);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // initBundle takes patId from the restored patient rather than reading this key back.
        outState.putLong("patId", patId == null ? 0L : patId);
        outState.putParcelable("patientListRes", patientData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        patientData = savedInstanceState.getParcelable("patientListRes");
        if (patientData != null) {
            patId = patientData.getPatId();
        }
        // The same validity rule as on first launch decides whether the list is shown after a
        // restore.
        if (isDataValid()) {
            // This adds a fragment only when the FragmentManager did not restore one into the container.
            initFragment(R.id.patHosListContainer, R.string.wellebex_patient_hoslist_fragment);
        }
    }

    public void onEventMainThread(PatientRefreshEvent patientRefreshEvent) {
        if (patientRefreshEvent.getCode() == 3) {
            // Other refresh codes are ignored here.
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//注销EventBus
        super.onDestroy();
    }

    /**
     * 选中医院回调
     */
    @Override
    public void onSelectHos(final HosListRes hosData) {
        // Binding started from this screen always uses PatientOpBizType.Other.
        PatientUtils.startToPatientCardAddActivity(this, hosData, patientData, PatientEnums.PatientOpBizType.Other);
    }

}
