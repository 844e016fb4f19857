/*
 * Shows one patient's details in a fragment and lets the user delete that patient. The patient and
 * add mode come from the launching intent. initLayout either loads the full detail from the server
 * first (non-SIMPLE mode with no ID card number) or builds the screen at once; both paths end in
 * initData, which adds the delete menu and then calls initFragment. A PatientRes posted on
 * EventBus with the same patId swaps in the new data and rebuilds the fragment in STANDARD mode.
 * The EventBus and user manager registrations made in initLayout are removed in onDestroy, and
 * logging out closes the screen.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.fragment.PatientDetailSimpleFragment;
import com.wellebex.patient.a1.fragment.PatientDetailStandardFragment;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PatientDetailActivity extends WellebexBridgeActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private PatientRes patientData;
    public PatientEnums.PatientAddMode addMode;
    /**
     * Any item of the toolbar menu opens the delete confirmation, and nothing happens while
     * patientData is still null.
     */
    private Toolbar.OnMenuItemClickListener OnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (patientData != null) {
                deletePat(patientData);
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_detail_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);//注册EventBus
        WellebexUserManager.getInstance().register(this);
        // When the intent carries no patient, neither branch runs and the screen stays without
        // content.
        if (getIntentData()) {
            // A null addMode (no extra in the intent) counts as non-SIMPLE here, so such a patient
            // without an ID card number is fetched from the server before anything is shown.
            if (addMode != PatientEnums.PatientAddMode.SIMPLE && TextUtils.isEmpty(patientData.getIdCardNo())) {
                initWholeView();
                requestPatientDetail();
            } else {
                initData();
            }

        }
    }

    /**
     * 获取Intent过来的值
     *
     * @return true表示就诊人数据有效
     */
    private boolean getIntentData() {
        // Both values are read only when an intent exists, and the result depends on the patient
        // alone, so addMode may still be null when this returns true.
        Intent intent = this.getIntent();
        if (intent != null) {
            patientData = intent.getParcelableExtra("patientListRes");//就诊人列表模型
            addMode = (PatientEnums.PatientAddMode) intent.getSerializableExtra(PatientEnums.PatientAddMode.class.getName());
        }
        return (patientData != null);
    }

    private void initData() {
        // The delete menu is added only here, so it appears once the patient data is ready to show
        // and not while the detail request is pending.
        wellebexToolBar.inflateMenu(R.menu.menu_delete);
        wellebexToolBar.setOnMenuItemClickListener(OnMenuItemClickListener);

        initFragment();
    }


    /**
     * 加载Fragment
     */
    private void initFragment() {
        try {
            // Only SIMPLE picks the simple fragment; STANDARD and a null addMode both pick the
            // standard one.
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment is always new, so isAdded() is always false and it is always placed.
            // Each call replaces any fragment already in the container.
            Fragment fragment = (addMode == PatientEnums.PatientAddMode.SIMPLE) ? new PatientDetailSimpleFragment() : new PatientDetailStandardFragment();
            Bundle args = new Bundle();
            args.putParcelable(PatientRes.class.getName(), patientData);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.replace(R.id.wellebexWholeView, fragment);
            }
            // commitAllowingStateLoss lets this commit go through even after onSaveInstanceState
            // has run, which can happen when the detail response or an EventBus patient update
            // arrives while the activity is stopped; a plain commit would throw
            // IllegalStateException then.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure while building or committing is logged, and the container keeps whatever
            // it held before.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void requestPatientDetail() {
        startProgress();
        // The request is keyed by the patId from the intent, and its response replaces the intent
        // data that lacked an ID card number.
        PatientRequestManager.getPatientDetailRes(this, patientData.getPatId(), new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String responseString) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                // A null body still switches to the success view but builds neither the menu nor
                // the fragment.
                if (data != null) {
                    patientData = data;
                    initData();
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                endProgress();
                // The fail view becomes a retry button that repeats this request, progress
                // indicator included, until one succeeds.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        requestPatientDetail();
                    }
                });
            }
        });
    }

    /**
     * 删除就诊人
     *
     * @param patientData 要删除的就诊人
     */
    private void deletePat(final PatientRes patientData) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_patient_delete_content);
        builder.positiveText(R.string.wellebex_pat_dialog_ok);
        builder.negativeText(R.string.wellebex_pat_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The request starts only after the user confirms; the callbacks use the patient
                // passed to deletePat, which shadows the field of the same name.
                PatientRequestManager.deletePatientRes(PatientDetailActivity.this, patientData.getPatId(), new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String responseString) {
                        // Listeners get the deleted patId first, then a refresh event with code 1,
                        // which PatientListBaseActivity answers by reloading its list; only after
                        // that does this screen close.
                        EventBus.getDefault().post(new PatientDeleteEvent(patientData.getPatId()));
                        EventBus.getDefault().post(new PatientRefreshEvent(1));
                        PatientDetailActivity.this.finish();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        // On failure the server's message is shown and the screen stays open, so
                        // the user can try again.
                        ToastUtil.showCustomToast(PatientDetailActivity.this, errMsg);
                    }
                });
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the patient is written, under the same key as the intent extra, so initBundle reads
        // it back the same way.
        outState.putParcelable("patientListRes", patientData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        patientData = savedInstanceState.getParcelable("patientListRes");
    }

    /**
     * Receives patients posted on EventBus on the main thread. An update applies only when this
     * screen's patient and its patId are both set and the posted patId is equal by value; a posted
     * patient with a null patId never matches. The screen then switches to STANDARD mode and
     * rebuilds the fragment, replacing the one shown.
     */
    public void onEventMainThread(PatientRes patientRes) {
        if (patientRes != null) {
            if (patientData != null) {
                Long patId = patientData.getPatId();
                if (patId != null) {
                    if (patId.equals(patientRes.getPatId())) {
                        addMode = PatientEnums.PatientAddMode.STANDARD;
                        patientData = patientRes;
                        initFragment();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // These calls match the registrations in initLayout, so no events or login callbacks reach
        // a destroyed activity.
        EventBus.getDefault().unregister(this);//注销EventBus
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the detail screen.
        finish();
    }
}
