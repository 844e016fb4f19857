/*
 * Shows confirmation, information and prompt dialogs for a patient's credit-medical authorization,
 * and sends the matching network request. The confirmation dialog's positive button calls
 * creditMedicalAuthOrCancel. That method shows a progress dialog, picks the grant or the remove
 * request from the flag, and wraps the caller's listener so progress is cleared before the result
 * is passed on. The prompt dialog's positive button closes the dialog and calls
 * startToAddPatientActivity, which starts the patient-add screen in completion mode.
 */
package com.wellebex.creditmedical.a1.util;

import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class CreditMedicalUtils {


    /**
     * A private constructor keeps the class from being instantiated; all members are static.
     */
    private CreditMedicalUtils(){}

    /**
     * The flag chooses both the message text and the positive label. Only the positive button
     * sends a request; the negative button has no callback here.
     */
    public static void showCreditMedicalAuthDialog(final WellebexBaseActivity context, final Long patId, final boolean isCreditMedicalAuth, final IHttpRequestListener<String> callbackListener){
        new MaterialDialog.Builder(context).theme(Theme.LIGHT)
                .content(isCreditMedicalAuth ? com.wellebex.creditmedical.a1.R.string.wellebex_common_dialog_no_hint : com.wellebex.creditmedical.a1.R.string.wellebex_common_dialog_yes_hint)
                .positiveText(isCreditMedicalAuth ? com.wellebex.creditmedical.a1.R.string.wellebex_common_delete_hint : com.wellebex.creditmedical.a1.R.string.wellebex_common_dialog_logined_hint )
                .negativeText(com.wellebex.creditmedical.a1.R.string.wellebex_dialog_cancel).positiveColor(context.getResources().getColor(com.wellebex.creditmedical.a1.R.color.highlighted_text_material_dark))
                .negativeColor(context.getResources().getColor(R.color.help_view))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The same flag is passed through, so true sends the authorization request
                        // and false sends the removal request.
                        creditMedicalAuthOrCancel(context, patId, isCreditMedicalAuth, callbackListener);
                    }
                }).show();
    }

    /**
     * callbackListener may be null, and the request still runs. The context must be an activity,
     * because its progress dialog is shown here and cleared in the wrapper.
     */
    public static void creditMedicalAuthOrCancel(final WellebexBaseActivity context, final Long patId, final boolean isCreditMedicalAuth, final IHttpRequestListener<String> callbackListener){
        context.showProgressDialog(context);
        // The wrapper clears the progress dialog on both success and failure before forwarding.
        // Without it, the spinner would stay up after the request ends.
        IHttpRequestListener<String> listener = new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String data, List<String> dataList, String html) {
                context.cancelProgressDialog();
                // The null check lets callers send the request without waiting for a result.
                if (callbackListener != null){
                    callbackListener.onSuccess(data, dataList, html);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                context.cancelProgressDialog();
                if (callbackListener != null){
                    callbackListener.onFail(kind, errMsg);
                }
            }
        };
        if (isCreditMedicalAuth){   // 授权
            CreditMedicalRequestManager.creditMedicalPatientAuth(context, patId, listener);
        }else { // 取消授权
            CreditMedicalRequestManager.removePatientCreditAuth(context, patId, listener);
        }
    }


    /**
     * Single-button informational dialog with no callback, so the button only closes it.
     */
    public static void showCreditMedicalHintDialog(Context context){
        new MaterialDialog.Builder(context).theme(Theme.LIGHT)
                .title(com.wellebex.creditmedical.a1.R.string.wellebex_creditmedical_what_intro_title)
                .content(com.wellebex.creditmedical.a1.R.string.wellebex_creditmedical_what_intro)
                .positiveText(com.wellebex.creditmedical.a1.R.string.wellebex_dialog_iknow_hint)
                .positiveColor(context.getResources().getColor(com.wellebex.creditmedical.a1.R.color.wellebex_app_color_dialog_positive)).show();
    }

    /**
     * The dialog does not use the patient and hospital arguments. They are only captured for
     * startToAddPatientActivity when the positive button is pressed.
     */
    public static void showToPerfectDialog(final Context context, final PatientRes patientRes, final Long hosId, final String hosName, final String hosLogo){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(com.wellebex.creditmedical.a1.R.string.wellebex_patient_perfect_info_hint);
        builder.positiveText(com.wellebex.creditmedical.a1.R.string.wellebex_patient_to_perfect);
        builder.negativeText(com.wellebex.creditmedical.a1.R.string.wellebex_dialog_cancel);
        builder.positiveColor(context.getResources().getColor(com.wellebex.creditmedical.a1.R.color.highlighted_text_material_dark));
        builder.negativeColor(context.getResources().getColor(R.color.help_view));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The dialog is dismissed explicitly before the new screen opens.
                dialog.dismiss();
                startToAddPatientActivity(context, patientRes, hosId, hosName, hosLogo);
            }
        });
        builder.show();
    }

    /**
     * The target is resolved by the action string, not by a class, so whichever activity declares
     * that action receives these extras.
     */
    public static void startToAddPatientActivity(Context context, PatientRes patientRes, Long hosId, String hosName, String hosLogo) {
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
        // Java matches a Long argument to the Serializable overload of putExtra, so a null hosId
        // is stored as is and is not unboxed.
        intent.putExtra("hosId", hosId);
        intent.putExtra("hosName", hosName);
        intent.putExtra("hosLogo", hosLogo);
        // The key is the enum's class name, so the receiver must read it with that same key to see
        // PERFECT mode.
        intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.PERFECT);    // 完善就诊人信息
        intent.putExtra(PatientRes.class.getName(), patientRes);
        context.startActivity(intent);
    }


}
