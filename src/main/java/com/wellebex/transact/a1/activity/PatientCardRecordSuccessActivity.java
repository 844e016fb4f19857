/*
 * Shows the result of a patient card registration. It reads the card, hospital and patient from
 * intent extras and renders the card with PatientCardListViewHolder. When the card has no card
 * number, it fetches a hospital-specific text and shows it under a fixed prefix. Every way of
 * closing goes through finish, which posts two PatientRefreshEvents and opens the patient detail
 * screen.
 */
package com.wellebex.transact.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.viewholder.PatientCardListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PatientCardRecordSuccessActivity extends WellebexBaseActivity implements Toolbar.OnMenuItemClickListener {

    /** 就诊人卡 */
    private PatientCardRes patientCard;

    /** 就诊人 */
    private PatientRes patientData;

    /** 医院 */
    private HosListRes hosData;

    @InjectView
    private TextView patTranRecordMatInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_transact_success_a1;
    }

    /**
     * 获取上一个Activity或Fragment传过来的数据
     */
    private void getIntentData() {
        Intent data = getIntent();
        if (data != null) {
            patientCard = data.getParcelableExtra("patientCard");
            hosData = data.getParcelableExtra("hosListRes");
            patientData = data.getParcelableExtra("patientListRes");
            // The card's hospital name is filled from the hospital extra, so that extra must be
            // present whenever the card lacks a name.
            if (patientCard != null && patientCard.getHosName() == null) {
                patientCard.setHosName(hosData.getName());
            }
        }
    }

    @InjectView
    private View wellebexWholeView;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected void initLayout() {
        // The toolbar's submit menu item is relabelled as the finish button.
        wellebexToolBar.inflateMenu(R.menu.menu_submit);
        wellebexToolBar.getMenu().findItem(R.id.toolbarBtnSubmit).setTitle("完成");
        wellebexToolBar.setOnMenuItemClickListener(this);
        getIntentData();
        setToolBar(wellebexToolBar);
        //显示数据
        PatientCardListViewHolder patientCardListViewHolder = new PatientCardListViewHolder
                (this);
        patientCardListViewHolder.initViews(wellebexWholeView);
        patientCardListViewHolder.showData(0, patientCard, null);
        // The material text is requested when the card is missing or has no card number.
        if (patientCard == null || TextUtils.isEmpty(patientCard.getPatCardNo())) {
            //返回的数据没有卡号时，请求并显示办卡材料说明
            requestMatInfo();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item closes the screen through the overridden finish.
        finish();
        return false;
    }

    @Override
    public void finish() {
        // Two refresh events are posted before the patient detail screen opens, and this runs on
        // every close. The patientListRes extra must be non-null, because getPatId is called on
        // it.
        EventBus.getDefault().post(new PatientRefreshEvent(2));
        EventBus.getDefault().post(new PatientRefreshEvent(3));
        PatientUtils.startToPatientDetailActivity(this, patientData, patientData.getPatId(), true);
        super.finish();
    }

    /**
     * 请求办卡材料说明
     */
    private void requestMatInfo() {
        // With no hospital there is nothing to query, and the text view keeps its layout state.
        if (hosData == null) {
            return;
        }
        showProgressDialog(this);
        SystemRequestManager.getAppParamsRes(this, hosData.getHosId(),
                "patient", "reminderCreatePatientCardSuccess",
                3, new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes appParamsRes, List<AppParamsRes> list,
                                          String bizContent, String version, String cacheTime) {
                        cancelProgressDialog();
                        // Only the value of the first returned item is used. An empty list or an
                        // empty value leaves the text view hidden.
                        if (Handler_Verify.isListTNull(list)) {
                            return;
                        }
                        String matInfoMsg = list.get(0).getValue();
                        if (Handler_String.isEmpty(matInfoMsg)) {
                            return;
                        }
                        patTranRecordMatInfo.setVisibility(View.VISIBLE);
                        // The shown text is the resource prefix followed directly by the
                        // server-supplied message.
                        StringBuilder matInfoUp = new StringBuilder(getResources().getString(R.string.wellebex_pat_card_transact_mat_info)).append(matInfoMsg);
                        patTranRecordMatInfo.setText(matInfoUp);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // A failed request only closes the dialog and shows nothing to the user.
                        cancelProgressDialog();
                    }
                });
    }
}
