/*
 * Lets the user pick a patient from the list kept by PatientListBaseActivity and sends the choice
 * back to the screen that opened it. What a row tap does depends on opBizType: it may ask the user
 * to complete the patient's details, finish at once, fetch a default card, or open a card list.
 * The add button opens the add-patient screen with request code 274, and onActivityResult feeds
 * its reply into the same finishing path, setPatientInfoResult. selectedPatient is shared state:
 * it must be set before setPatientInfoResult runs or before the default-card callback reads it.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class PatientListForSelectActivity extends PatientListBaseActivity {

    /**
     * The toolbar menu opens the full patient-list screen through an implicit action. It forwards
     * the current patient id, business type and hospital fields, so that screen works in the same
     * context.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_A1.val());
            intent.putExtra("patId", patId);
            intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
            intent.putExtra("hosId",hosId);
            intent.putExtra("hosName",hosName);
            intent.putExtra("hosLogo",hosLogo);

            startActivity(intent);
            return false;
        }
    };

    /**
     * Filters by hospital for registration business, or whenever a positive hospital id was
     * passed. For example, a non-register type with hosId null or 0 gives no filter.
     */
    @Override protected boolean isNeedFilterHospital() {
        return PatientEnums.PatientOpBizType.isRegister(opBizType) || (hosId !=null && hosId >0);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        wellebexToolBar.inflateMenu(R.menu.menu_manager);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);

        // The add-button listener holder may be null, so the tap is only wired when it exists.
        if (addButtonFragmentListener != null) {
            addButtonFragmentListener.setClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    clickAddPatient();
                }

            });
        }
    }

    /**
     * Business types that need an ID card add in STANDARD mode and the rest in SIMPLE mode.
     * onActivityResult recomputes the mode the same way to read the reply, so the two rules must
     * stay in step.
     */
    protected void clickAddPatient() {
        boolean isNeedIdCard = PatientEnums.PatientOpBizType.isNeedIdCardPatient(opBizType);
        PatientEnums.PatientAddMode mode = isNeedIdCard ? PatientEnums.PatientAddMode.STANDARD : PatientEnums.PatientAddMode.SIMPLE;

        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
        intent.putExtra("hosId",hosId);
        intent.putExtra("hosName",hosName);
        intent.putExtra("hosLogo",hosLogo);
        intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        intent.putExtra(PatientEnums.PatientAddMode.class.getName(), mode);
        // Request code 274 is the value onActivityResult checks to recognise this screen's reply.
        startActivityForResult(intent, 274);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientRes patientData = (PatientRes)parent.getItemAtPosition(position);
        boolean isNeedIdCard = PatientEnums.PatientOpBizType.isNeedIdCardPatient(opBizType);
        // When an ID card is required and the patient's details are incomplete, the user is
        // offered to complete them instead of selecting the patient.
        if (isNeedIdCard && !patientData.isVerbosePat()) {
            showToPerfectDialog(patientData);
        } else {
            if(patientData == null){
                return;
            }

            // Stored before branching because chooseOnePatientCard's callback and
            // setPatientInfoResult both read selectedPatient, not the local variable.
            selectedPatient = patientData;

            //挂号业务
            if(PatientEnums.PatientOpBizType.isRegister(opBizType)){
                chooseByRegister(patientData);
            } else if (PatientEnums.PatientOpBizType.isOnlyChoosePatient(opBizType)) {
                // For a choose-only business type the activity finishes with just the patient and
                // no card.
                setPatientInfoResult(null);
            } else {
                // Highlights the tapped row before opening the card list for this patient.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();

                // A hospital is passed only when hosId is positive; otherwise the card list
                // receives null.
                HosListRes hosListRes = (hosId != null && hosId > 0)
                        ? new HosListRes(hosId, hosName, hosLogo)
                        : null;
                PatientUtils.startToPatientCardListForSelectActivity(getActivity(), null, hosListRes,
                        patientData,
                        opBizType);
            }
        }
    }

    /**
     * Registration branches on the card count. Null or 0 goes to the bind-card check, exactly 1
     * fetches the default card and finishes, and 2 or more (for example 3) opens the card list.
     */
    private void chooseByRegister(PatientRes patientData) {
        Integer cardNum = patientData.getCardNum();

        if(cardNum == null || cardNum == 0){
            //引导用户就诊人
            PatientUtils.checkSupportBindCard(this, hosId, hosName, hosLogo, patientData, opBizType);
        } else if(cardNum == 1){
            //默认第一张卡
            chooseOnePatientCard(patientData);
        } else {
            //多张卡，进入卡列表
            HosListRes hosListRes = (hosId != null && hosId > 0)
                    ? new HosListRes(hosId, hosName, hosLogo)
                    : null;
            PatientUtils.startToPatientCardListForSelectActivity(getActivity(), null, hosListRes,
                    patientData,
                    opBizType);
        }
    }

    /**
     * Shows a progress dialog while the default card at hosId is requested. On success it finishes
     * with selectedPatient and the returned card. On failure it shows the server message and keeps
     * the list open.
     */
    private void chooseOnePatientCard(PatientRes patientData) {
        showProgressDialog(getActivity());
        PatientRequestManager.getDefaultCard(getActivity(), hosId,
                patientData.getPatId(), new IHttpRequestListener<PatientCardRes>() {
                    @Override
                    public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String xmlHttpResponse) {
                        cancelProgressDialog();
                        PatientUtils.finishForResult(getActivity(), selectedPatient, data, false);
                    }

                    @Override
                    public void onFail(String errorKind, String errorMessage) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(getActivity(), errorMessage);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 274 that carries data is handled; every other result
        // is ignored here.
        if (requestCode == 274
                && resultCode == RESULT_OK && data != null) {
            PatientRes patientRes =
                    (PatientRes) data.getParcelableExtra("patientListRes");
            PatientCardRes cardData =
                    data.getParcelableExtra("patientCard");

            // Mode recomputed exactly as in clickAddPatient, because the reply carries no mode of
            // its own.
            boolean isNeedIdCard =
                    PatientEnums.PatientOpBizType.isNeedIdCardPatient(opBizType);
            PatientEnums.PatientAddMode addType =
                    isNeedIdCard ? PatientEnums.PatientAddMode.STANDARD : PatientEnums.PatientAddMode.SIMPLE;

            // A SIMPLE add always returns the new patient, with or without a card. A STANDARD add
            // returns the new patient only when a card came back.
            if (addType == PatientEnums.PatientAddMode.SIMPLE) {
                selectedPatient = patientRes;
                setPatientInfoResult(cardData);
            } else if (cardData != null) {
                selectedPatient = patientRes;
                setPatientInfoResult(cardData);
            }
        }
    }

    /**
     * Writes selectedPatient, and the card if there is one, into the intent that started this
     * activity, returns it with RESULT_CODE_PATIENT_PATIENT and finishes. If getIntent() gives
     * null, no result is set and the screen stays open.
     */
    private void setPatientInfoResult(PatientCardRes cardData) {
        Intent data = getIntent();
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("patientListRes", selectedPatient);
            // With no card, the "patientCard" key is left out, so the caller sees only
            // "patientListRes".
            if (cardData != null) {
                bundle.putParcelable("patientCard", cardData);
            }
            data.putExtras(bundle);
            setResult(BridgeContants.RESULT_CODE_PATIENT_PATIENT, data);
            finish();
        }
    }

    @Override
    protected void successOperation() {
        super.successOperation();
        // A patId of null or 0 means nothing is preselected once the base class's successOperation
        // has run.
        if (patId == null || patId == 0) {
            return;
        }
        int length = patientList.size();
        // Marks the first row whose id equals patId and stops. For example, patId 12 found at
        // index 3 selects position 3; if no row matches, the selection is left untouched.
        for (int i = 0; i < length; i++) {
            if (patId.equals(patientList.get(i).getPatId())) {
                adapter.setSelectPosition(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Only the positive button has a callback. It dismisses the dialog and opens the add-patient
     * screen in PERFECT mode for this patient; the negative button has no callback here.
     */
    private void showToPerfectDialog(final PatientRes patientRes) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_patient_perfect_info_hint);
        builder.positiveText(R.string.wellebex_patient_to_perfect);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                startToAddPatientActivity(PatientEnums.PatientAddMode.PERFECT, patientRes);
            }
        });
        builder.show();
    }
}
