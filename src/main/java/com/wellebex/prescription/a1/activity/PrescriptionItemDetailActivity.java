/*
 * Shows the drug lines of one or more prescriptions and offers payment or purchase actions,
 * depending on how the screen was opened. When an unpaid group arrives in the intent, a
 * split-and-send request runs first and then the detail request; otherwise only the detail request
 * runs. A successful detail fills a list that holds prescription IDs and drug items, a header, the
 * bottom buttons and the toolbar menu, all from the paid, doctor-prescription and expiry flags.
 * The activity registers with EventBus and closes itself on any SelfPayEvent.
 */
package com.wellebex.prescription.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PrescriptionRequestManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.prescription.a1.adapter.PrescriptionItemDetailAdapter;
import com.wellebex.prescription.a1.view.PrescriptionDetailHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 处方明细界面
 */
public class PrescriptionItemDetailActivity extends WellebexBaseActivity
    implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    @InjectView private Toolbar wellebexToolBar;
    @InjectView private ListView prescriptionList;
    @InjectView private View bottomLayout;
    @InjectView private View buttonsLayout;
    @InjectView private View bottomBtnOnline;
    @InjectView private View bottomBtnOffline;
    @InjectView private View payBtnLayout;
    @InjectView private View payBtn;
    @InjectView private TextView buyBtnTitle;
    @InjectView private TextView offlineBtnTitle;
    @InjectView private ImageView buyIcon;
    @InjectView private TextView warmReminderTV;

    /**
     * Created on the first success and reused on later reloads, so the list gets only one header;
     * its bitmap is recycled in onDestroy.
     */
    private PrescriptionDetailHeaderView headerView;
    private PrescriptionDetailRes prescriptionDetailRes;
    /**
     * Non-null only when opened from an unpaid group; it selects the loading path, the bottom
     * buttons and whether the menu appears.
     */
    private UnpaidGroupRes unpaidGroupRes;
    private long batchNo;
    private long hosId;
    private long patId;
    private long pcId;
    private String medInsFlag;
    private String accessVisitId;
    /**
     * Taken from the intent, or built from the response when absent. The menu uses only the first
     * entry; online purchase uses the whole list.
     */
    private List<String> accessPrescriptIds;
    /**
     * Stays -1 when the extra is missing, which keeps the toolbar menu hidden.
     */
    private int feeType;
    /**
     * Mixes String prescription IDs, which act as section rows, with PrescriptionDrugRes items.
     */
    private List<Object> drugList = new ArrayList<>();
    private String opmFlag;
    private long pscriptId;
    /**
     * Set once the split call succeeds, so a retry goes straight to the detail request.
     */
    private boolean prescriptionSplit;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_item_detail_a1;
    }

    @Override
    protected void initLayout() {
        // Required to receive SelfPayEvent; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setToolBar(wellebexToolBar);
        // Extras must be read first because the branch below depends on unpaidGroupRes.
        getBundleData();
        initWholeView();
        if (unpaidGroupRes != null) { // 未缴费明细进入，先调拆方送方接口
            getPrescription();
        } else { // 历史处方明细进入，直接调取详情接口
            getPrescriptionDetailHttp();
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Absent long and int extras default to -1.
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            pcId = intent.getLongExtra("pcId", -1);
            // When this is null, the detail is fetched by batchNo and accessVisitId instead.
            accessPrescriptIds = intent.getStringArrayListExtra("accessPrescriptId");
            accessVisitId = intent.getStringExtra("accessVisitId");
            batchNo = intent.getLongExtra("batchNo", -1);
            medInsFlag = intent.getStringExtra("medInsFlag");
            unpaidGroupRes = intent.getParcelableExtra(UnpaidGroupRes.class.getName());
            feeType = intent.getIntExtra("feeType", -1);
            opmFlag = intent.getStringExtra("OpmFlag");
            pscriptId = intent.getLongExtra("pscriptId", -1);
        }
    }

    private void getPrescription() {
        // On success the progress is not ended here; getPrescriptionDetailHttp ends it when its
        // own request finishes.
        startProgress();
        String createOrderDate = unpaidGroupRes.getCreateOrderDate();
        SelfpayRequestManager.getPrescription(this, hosId, patId, pcId,
            unpaidGroupRes.getAccessDocId(), createOrderDate, createOrderDate,
            new IHttpRequestListener<Boolean>() {

                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList,
                    String originalJsonString) {
                    // The Boolean body is not inspected; any success counts as split.
                    prescriptionSplit = true;
                    getPrescriptionDetailHttp();
                }

                @Override
                public void onFail(String originalJsonString, String errorMsg) {
                    ToastUtil.showCustomToast(PrescriptionItemDetailActivity.this, errorMsg);
                    displayFailView();
                }
            });
    }

    /**
     * 获取处方信息
     */
    private void getPrescriptionDetailHttp() {
        startProgress();
        IHttpRequestListener<PrescriptionDetailRes> requestListener =
            new IHttpRequestListener<PrescriptionDetailRes>() {

                @Override
                public void onSuccess(PrescriptionDetailRes prescriptionDetailRes,
                    List<PrescriptionDetailRes> dataList, String originalJsonString) {
                    endProgress();
                    // An empty body is shown as a failure, the same as a network error.
                    if (prescriptionDetailRes != null) {
                        PrescriptionItemDetailActivity.this.prescriptionDetailRes =
                            prescriptionDetailRes;
                        // The IDs are filled before the views become clickable, because the click
                        // handlers read them.
                        initAccPscriptIds();
                        displaySuccessView();
                    } else {
                        displayFailView();
                    }
                }

                @Override
                public void onFail(String originalJsonString, String errorMsg) {
                    ToastUtil.showCustomToast(PrescriptionItemDetailActivity.this, errorMsg);
                    displayFailView();
                }
            };

        // Each string becomes an element of the JSON array in list order; for example, ["A","B"]
        // is sent as ["A","B"] together with hosId.
        if (accessPrescriptIds != null) {
            JSONArray accessPrescriptIdArray = new JSONArray();
            for (String accessPrescriptId : accessPrescriptIds) {
                accessPrescriptIdArray.put(accessPrescriptId);
            }
            PrescriptionRequestManager.getPrescriptionDetailRes(this, hosId, accessPrescriptIdArray,
                requestListener);
        } else {
            PrescriptionRequestManager.getPrescriptionDetailRes(this, null, batchNo,
                accessVisitId, requestListener);
        }
    }

    private void initAccPscriptIds() {
        // When Handler_Verify.isListTNull holds for the intent's list, the list is rebuilt from
        // each prescription in the response, in response order.
        if (Handler_Verify.isListTNull(accessPrescriptIds)
            && prescriptionDetailRes != null) {
            accessPrescriptIds = new ArrayList<>();
            List<PrescriptionDetailListRes> prescriptions =
                prescriptionDetailRes.getPrescriptions();
            if (prescriptions != null) {
                for (PrescriptionDetailListRes prescription : prescriptions) {
                    accessPrescriptIds.add(prescription.getAccPscriptId());
                }
            }
        }
    }

    private void displaySuccessView() {
        setViewByStatus(SUCCESS_VIEW);
        initViews();
    }

    private void initViews() {
        initBottomViews();
        initToolbarMenu();
        // The list is flattened per prescription. For example, P1 with drugs d1 and d2 followed by
        // P2 with d3 gives [P1-id, d1, d2, P2-id, d3].
        List<PrescriptionDetailListRes> prescriptions = prescriptionDetailRes.getPrescriptions();
        if (prescriptions != null) {
            for (PrescriptionDetailListRes prescriptionDetailListRes : prescriptions) {
                drugList.add(prescriptionDetailListRes.getAccPscriptId());
                List<PrescriptionDrugRes> prescriptionItems = prescriptionDetailListRes.getDetailList();
                if (prescriptionItems != null) {
                    drugList.addAll(prescriptionItems);
                }
            }
        }
        if (headerView == null) {
            headerView = new PrescriptionDetailHeaderView(this, prescriptionDetailRes);
            prescriptionList.addHeaderView(headerView);
        } else {
            headerView.setData(prescriptionDetailRes);
        }
        // The adapter is told whether this is a doctor prescription (isDctPres == 1).
        PrescriptionItemDetailAdapter adapter = new PrescriptionItemDetailAdapter(drugList, prescriptionDetailRes.getIsDctPres() == 1);
        prescriptionList.setAdapter(adapter);
    }

    private void initBottomViews() {
        // Hidden by default and shown only by the branches below; a paid prescription returns with
        // no bottom bar.
        bottomLayout.setVisibility(View.GONE);
        if (prescriptionDetailRes.getIsPayOff() == 1) { // 已缴费
            return;
        }
        if (prescriptionDetailRes.getIsDctPres() == 1) { // 询拆方，处方费用明细上展示缴费按钮
            buttonsLayout.setVisibility(View.GONE);
            String warmReminder = prescriptionDetailRes.getWarmReminder();
            if (!TextUtils.isEmpty(warmReminder)) { // 友情提醒不为空时展示
                warmReminderTV.setText(String.format("%s：%s", getString(R.string.wellebex_common_kindly_reminder_hint), warmReminder));
            } else {
                warmReminderTV.setText(null);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            payBtnLayout.setVisibility(View.VISIBLE);
            payBtn.setOnClickListener(this);
            // The pay button stays visible but is enabled only when isExpired is 0.
            payBtn.setEnabled(prescriptionDetailRes.getIsExpired() == 0); // 是否过期(1：是；0：否)
        } else {
            payBtnLayout.setVisibility(View.GONE);
            // A non-doctor prescription opened from history shows no bottom bar.
            if (unpaidGroupRes != null) { // 未缴费明细里面的处方明细
                bottomLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                bottomBtnOnline.setOnClickListener(this);
                bottomBtnOffline.setOnClickListener(this);
                // When online purchase is not allowed, the button is disabled and drawn inactive,
                // with a white background, lighter text and the disabled icon.
                boolean allowPMO = unpaidGroupRes.getIsAllowPMO();
                bottomBtnOnline.setEnabled(allowPMO);
                bottomBtnOnline.setBackgroundResource(allowPMO ? R.drawable.wellebex_selector_common : android.R.color.white);
                buyBtnTitle
                        .setTextColor(getResources().getColor(allowPMO ? R.color.wellebex_app_color_87_black : R.color.wellebex_app_color_54_black));
                buyIcon.setImageResource(allowPMO ? R.drawable.wellebex_online_buy_drug : R.drawable.wellebex_prescription_online_buy_drug_dis);
            }
        }
    }

    private void initToolbarMenu() {
        // The menu needs feeType from the intent and either a doctor prescription or the history
        // entry. For example, a non-doctor prescription from an unpaid group gets no menu even
        // with feeType 2.
        if ((prescriptionDetailRes.getIsDctPres() == 1 || unpaidGroupRes == null) && feeType != -1) {
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_paydetail);
            // For online prescriptions the first menu item gets the drug-detail title.
            if ("Y".equals(opmFlag)) {
                wellebexToolBar.getMenu().getItem(0).setTitle(R.string.wellebex_prescription_bug_drug_detail);
            }
            wellebexToolBar.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (prescriptionDetailRes != null) {
            // Online prescriptions open the purchase detail by pscriptId; otherwise the fee detail
            // opens for the first ID, with feeType 1 and queryChannel 1.
            if ("Y".equals(opmFlag)) {
                BaseJSONObject intentArgs = new BaseJSONObject();
                intentArgs.put("pscriptId", pscriptId);  //线上处方单号
                intentArgs.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
                openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), intentArgs);
            } else {
                // Uses only the first prescription ID. Nothing opens when the list is empty, which
                // can happen when the response contained no prescriptions.
                if (Handler_Verify.isListTNull(accessPrescriptIds)) {
                    return false;
                }
                BaseJSONObject intentArgs = new BaseJSONObject();
                intentArgs.put("feeId", accessPrescriptIds.get(0));
                intentArgs.put("feeType", 1);
                intentArgs.put("hosId", hosId);
                intentArgs.put("patId", patId);
                intentArgs.put("pcId", pcId);
                intentArgs.put("queryChannel", 1);
                openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), intentArgs);
            }
        }
        // Returns false on every path, so the click is never reported as consumed.
        return false;
    }

    /**
     * 显示失败View
     */
    private void displayFailView() {
        endProgress();
        // Retry repeats the split-and-send call if it has not yet succeeded; otherwise it reloads
        // only the detail.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (unpaidGroupRes != null && !prescriptionSplit) {
                    getPrescription();
                } else {
                    getPrescriptionDetailHttp();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops SelfPayEvent from reaching an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (headerView != null) {
            headerView.recycleDocNameBitmap();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons start drug matching with every collected prescription ID.
        if (view == bottomBtnOnline || view == payBtn) { // 网上购药 || 缴费
            OnlinePurchaseUtil.getDrugMatchResult(PrescriptionItemDetailActivity.this,
                    hosId, patId, pcId, accessPrescriptIds, null);
        } else if (view == bottomBtnOffline) {
            getDrugByOffline();
        }
    }

    /**
     * 跳转到细则界面，下一步缴费
     */
    private void getDrugByOffline() {
        // The offline button gets its listener only when unpaidGroupRes is set, so this check
        // repeats that condition.
        if (unpaidGroupRes != null) {
            List<UnpaidFeeVoRes> orders = unpaidGroupRes.getOrders();
            // 费用列表为空时不跳转
            if (Handler_Verify.isListTNull(orders)) {
                return;
            }
            Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val());
            // The whole group is forwarded so the self-pay screen can list its orders.
            intent.putExtra(UnpaidGroupRes.class.getName(), unpaidGroupRes);
            intent.putExtra("hosId", hosId);
            intent.putExtra("patId", patId);
            intent.putExtra("pcId", pcId);
            intent.putExtra("medInsFlag",medInsFlag);
            startActivity(intent);
        }
    }

    /**
     * 缴费事件通知，关闭当前界面
     *
     * @param payEvent 支付事件
     */
    public void onEventMainThread(SelfPayEvent payEvent) {
        // EventBus delivers this on the main thread; any payment event closes the screen,
        // whichever prescription it concerns.
        finish();
    }
}
