/*
 * Edits a patient's phone number. The patient arrives as the "patientListRes" parcelable and its
 * current number pre-fills the field. The submit menu item validates the input and sends a modify
 * request. On success the new number goes back to the caller as "phone" with RESULT_OK, and a
 * PatientRefreshEvent is posted. The activity registers as a user-status listener in initLayout
 * and unregisters in onDestroy, so a logout while it is open closes it.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.edittext.CustomEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PatientPhoneModifyActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomEditText patTvModifyPhone;

    private PatientRes patientData;

    /**
     * Empty input and numbers that fail Handler_Verify.vaildPhone each show their own toast and
     * move focus back to the field without any request. Only a passing number reaches the server.
     */
    private Toolbar.OnMenuItemClickListener OnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
            String newPhone = patTvModifyPhone.getText().toString();
            if (Handler_String.isEmpty(newPhone)) {
                ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, R.string.wellebex_patient_toast_add_phone);
                patTvModifyPhone.requestFocus();
            } else if (!Handler_Verify.vaildPhone(newPhone)) {
                ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, R.string.wellebex_patient_toast_add_phone_error);
                patTvModifyPhone.requestFocus();
            } else {
                showProgressDialog(PatientPhoneModifyActivity.this,R.string.wellebex_proview_loading_hint);
                // Sends the new phone, four nulls, and the height, weight, blood type, default
                // flag and guardian fields taken from patientData, which must already be set by
                // getIntentData or initBundle.
                PatientRequestManager.modifyPatientRes(PatientPhoneModifyActivity.this, patientData.getPatId(),
                        newPhone, null, null, null, null, patientData.getHeight(),
                        patientData.getWeight(), patientData.getBloodType(),
                        patientData.getDefaultPatFlag(),patientData.getGuardianName(),patientData.getGuardianIdCardNo(),
                        modifyPhoneListener);
            }
            return false;
        }
    };

    private IHttpRequestListener<PatientRes> modifyPhoneListener = new IHttpRequestListener<PatientRes>() {
        @Override
        public void onSuccess(PatientRes data, List<PatientRes> dataList, String xmlHttpResponse) {
            cancelProgressDialog();
            // If the call succeeds but returns no data, the progress dialog closes but nothing is
            // returned and the screen stays open.
            if (data != null) {
                // putExtra returns the same starting intent, so the caller receives its own extras
                // plus "phone".
                Intent intent = getIntent().putExtra("phone",data.getPhoneNo());
                setResult(RESULT_OK, intent);
                EventBus.getDefault().post(new PatientRefreshEvent(1));
                finish();
            }
        }

        @Override
        public void onFail(String errorKind, String errorMessage) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, errorMessage);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_phone_modify_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        wellebexToolBar.inflateMenu(R.menu.menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(OnMenuItemClickListener);
        WellebexUserManager.getInstance().register(this);
        // Pre-fills only when a patient came with the intent.
        if (getIntentData()) {
            patTvModifyPhone.setText(patientData.getPhoneNo());
        }
    }

    /**
     * Returns true only when patientData holds a patient after the lookup. With a null intent, the
     * field keeps whatever value it already had.
     */
    private boolean getIntentData() {
        Intent data = getIntent();
        if (data != null) {
            patientData = data.getParcelableExtra("patientListRes");
        }
        return patientData != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key getIntentData reads, so initBundle can restore it after the
        // activity is recreated.
        outState.putParcelable("patientListRes", patientData);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Restores the saved patient and pre-fills the field again with its stored number.
        patientData = bundle.getParcelable("patientListRes");
        patTvModifyPhone.setText(patientData.getPhoneNo());
    }

    /**
     * 用户登录回调
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * 用户登出回调
     */
    @Override
    public void onUserLogout() {
        // Logging out closes the screen with no result set.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initLayout so the manager does not keep this finished
        // activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
