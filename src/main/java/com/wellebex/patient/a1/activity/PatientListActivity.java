/*
 * Concrete patient list: tapping a patient opens its detail screen, and a long press offers to
 * delete it. Patients whose isVerbosePat is false open in SIMPLE mode, and the rest go through the
 * standard overload; both calls pass the patId the base class read from the intent. A confirmed
 * deletion posts PatientDeleteEvent and a PatientRefreshEvent with code 1, and the base class
 * reloads the list when it receives that event.
 */
package com.wellebex.patient.a1.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人列表（长按删除）
 */
public class PatientListActivity extends PatientListBaseActivity {

    @Override
    protected void setListener() {
        // The base listeners are set first, and this adds the long press on top of them.
        super.setListener();
        patLvList.setOnItemLongClickListener(onItemLongClickListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter built in successOperation, which holds PatientRes items.
        PatientRes patientData = (PatientRes) parent.getItemAtPosition(position);
        if (!patientData.isVerbosePat()) {
            PatientUtils.startToPatientDetailActivity(getActivity(), PatientEnums.PatientAddMode.SIMPLE, patientData, patId, false);
        } else {
            PatientUtils.startToPatientDetailActivity(getActivity(), patientData, patId);
        }
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            PatientRes patientData = (PatientRes) parent.getItemAtPosition(position);
            if (patientData != null) {
                deletePat(patientData);
            }
            // Returning true consumes the long press, so the same touch does not also trigger
            // onItemClick.
            return true;
        }
    };

    /**
     * 删除就诊人
     *
     * @param patientData 要删除的就诊人
     */
    private void deletePat(final PatientRes patientData) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_patient_delete_content);
        builder.positiveText(R.string.wellebex_pat_dialog_ok);
        builder.negativeText(R.string.wellebex_pat_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The progress dialog shown before the request is cancelled in both callbacks.
                showProgressDialog(getActivity(), R.string.wellebex_proview_loading_hint);
                PatientRequestManager.deletePatientRes(getActivity(), patientData.getPatId(), new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String httpKey) {
                        cancelProgressDialog();
                        // The screen stays open; the row disappears through the base class's
                        // reload on code 1, not by editing the adapter here.
                        EventBus.getDefault().post(new PatientDeleteEvent(patientData.getPatId()));
                        EventBus.getDefault().post(new PatientRefreshEvent(1));
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        cancelProgressDialog();
                        // On failure the list is left unchanged and the server's message is shown.
                        ToastUtil.showCustomToast(getActivity(), errMsg);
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
}
