/*
 * Lists one patient's unpaid fee groups at one hospital, with ids taken from fragment arguments.
 * The refresh list view drives loading through PagedListDataModel, which calls loadData. The
 * request result goes back into the model, and then the adapter is notified. Empty and failed
 * results share one empty-view text; its image, text, visibility and clickability change per case,
 * and the host is informed when it implements IUnpaidRequestCallbackListener. Tapping a group
 * opens a detail screen with the group's fee ids. A SelfPayEvent on EventBus, registered in
 * initLayout and unregistered in onDestroy, reloads the list.
 */
package com.wellebex.prescription.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.selfpay.UnPaidFeeResultRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.prescription.a1.adapter.PrescriptionUnpaidListAdapter;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付处方列表页
 */
public class PrescriptionUnpaidListFragment extends WellebexBaseFragment
        implements PagedListDataModel.PagedListDataHandler, AdapterView.OnItemClickListener {

    //从bundle获取数据
    private long hosId;
    private String hosName;
    /**
     * -1 when the arguments carry neither a patient card nor this extra.
     */
    private long patId;
    private String patName;
    /**
     * Same fallback as patId: -1 when neither card nor extra is present.
     */
    private long pcId;
    /**
     * 医保标识
     */
    private String medInsFlag;

    private PagedListDataModel<UnpaidGroupRes> pageListDataModel;
    private PrescriptionUnpaidListAdapter adapter;

    @InjectView
    private View bgDividerLine;
    @InjectView
    private TextView includeTvName;
    @InjectView
    private TextView includeTvHos;
    @InjectView
    private LoadMoreListView listView;
    @InjectView
    private RefreshAndMoreListView refreshListView;
    /**
     * Looked up in initAdapter, so every method touching it must run after that.
     */
    private TextView commonEmptyTextView;

    /**
     * Read once from resources; the event-driven reload reuses it.
     */
    private int pagePerNum;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_prescription_unpaid_list_a1;
    }

    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);
        getBundleData();

        // Must be set before initAdapter, which builds the model with it.
        pagePerNum = getResources().getInteger(R.integer.wellebex_prescription_config_page_size);
        initDataView();
        initAdapter();
        //接收即将到来的优惠券
        CouponUtil.getReceivableCouponHttp(mParent, CouponOpTypeEnums.PrescriptionComplete);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            patName = bundle.getString("patName");
            PatientCardRes patientCard = bundle.getParcelable("patientCardParcel");
            // A patient card in the arguments wins over separate patId and pcId extras.
            if (patientCard == null) {
                patId = bundle.getLong("patId", -1);
                pcId = bundle.getLong("pcId", -1);
            } else {
                patId = patientCard.getPatId();
                pcId = patientCard.getPcId();
            }
            hosId = bundle.getLong("hosId", -1);
            hosName = bundle.getString("hosName");
        }
    }

    private void initDataView() {
        includeTvName.setText(Handler_String.isEmpty(patName) ? "" : patName);
        includeTvHos.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
    }

    private void initAdapter() {
        //添加一个空的header
        View headerView = new View(mParent);
        headerView.setClickable(true);
        headerView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
        listView.addHeaderView(headerView);

        pageListDataModel = new PagedListDataModel<UnpaidGroupRes>(pagePerNum);
        // The model calls back loadData on this fragment to fetch rows.
        pageListDataModel.setPageListDataHandler(this);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_prescription_empty_view_a1, null);
        refreshListView.setEmptyView(emptyView, null);
        adapter = new PrescriptionUnpaidListAdapter(mParent, bgDividerLine);
        ListPageInfo<UnpaidGroupRes> listPageInfo = pageListDataModel.getListPageInfo();
        List<UnpaidGroupRes> dataList = listPageInfo.getDataList();
        // The adapter receives the model's data list here; afterwards results go into the model
        // and only notifyDataSetChanged is called.
        adapter.refreshAdapter(dataList);
        refreshListView.setPagedListDataModel(pageListDataModel);
        refreshListView.setAdapter(adapter);

        //empty view
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        // Hidden until a load finishes and decides between empty, fail or rows.
        commonEmptyTextView.setVisibility(View.GONE);
        commonEmptyTextView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //点击刷新
                refreshListView.autoLoadData();
            }
        });

        // Starts the first load as soon as the list is wired.
        refreshListView.autoLoadData();
        refreshListView.setOnItemClickListener(this);
    }

    /**
     * 处理列表加载数据业务
     * @param mNumPerPage 每页条数
     * @param mPageOff 偏移数
     * @param isRefresh 是否需要清空原来的列表数据
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // Page size and offset are not sent; each call requests every group for this hospital,
        // patient and card.
        SelfpayRequestManager.requestUnpaidList(mParent,
                hosId, patId, pcId, true, new IHttpRequestListener<UnPaidFeeResultRes>() {
                    @Override
                    public void onSuccess(UnPaidFeeResultRes data, List<UnPaidFeeResultRes> dataList, String html) {
                        PrescriptionUnpaidListFragment.this.endProgress();

                        // A success with null data or no groups is handled as empty.
                        if (data != null && !Handler_Verify.isListTNull(data.getGroups())) {
                            doAfterRequestSuccess(data, isRefresh);
                        } else {
                            // On refresh an empty result clears the old rows; otherwise the
                            // existing rows stay.
                            if (isRefresh) {
                                pageListDataModel.addRequestResult(new ArrayList<UnpaidGroupRes>(), 0, true);
                                adapter.notifyDataSetChanged();
                            }
                            initEmptyViewBySuccess(true);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        PrescriptionUnpaidListFragment.this.endProgress();
                        initEmptyViewByFail(kind);
                    }
                });
    }

    private void doAfterRequestSuccess(UnPaidFeeResultRes data, boolean isRefresh) {
        String medInsActualStatus = data.getMedInsActualStatus();
        if (!TextUtils.isEmpty(medInsActualStatus)) {
            // The flag is the last character of the status, so "01" gives "1"; an empty status
            // leaves the previous flag.
            int length = medInsActualStatus.length();
            medInsFlag = medInsActualStatus.substring(length - 1, length);
        }

        List<UnpaidGroupRes> groups = data.getGroups();
        // The group count is passed as this page's size.
        pageListDataModel.addRequestResult(groups, groups.size(), isRefresh);

        initEmptyViewBySuccess(false);
        adapter.notifyDataSetChanged();
    }

    private void initEmptyViewBySuccess(boolean isEmpty) {
        if (mParent instanceof IUnpaidRequestCallbackListener) {
            IUnpaidRequestCallbackListener callbackListener = (IUnpaidRequestCallbackListener) mParent;
            // When the host intercepts an empty result, the method returns before load-more is
            // finished and before the empty text changes.
            if (isEmpty && callbackListener.isInterception()) { //被拦截时直接返回
                return;
            } else {
                callbackListener.onShowRightButton(true);
            }
        }

        refreshListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

        // Disabled on success so tapping the empty hint does nothing; only the failure path
        // re-enables it.
        commonEmptyTextView.setEnabled(false);
        setEmptyViewDatas(R.drawable.wellebex_emptyview_img, getString(R.string.wellebex_prescription_empty_view_hint));
        commonEmptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    public void setEmptyViewDatas(int emptyImageResId, String emptyText) {
        // -1 keeps the current drawable; otherwise the image is drawn above the text.
        if (emptyImageResId != -1) {
            commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, emptyImageResId, 0, 0);
        }
        commonEmptyTextView.setText(emptyText);
    }

    private void initEmptyViewByFail(String kind) {
        if (mParent instanceof IUnpaidRequestCallbackListener) {
            IUnpaidRequestCallbackListener callbackListener = (IUnpaidRequestCallbackListener) mParent;
            callbackListener.onShowRightButton(true);
        }

        // The model is marked failed before the list view gets its empty and has-more state.
        pageListDataModel.loadFail();
        refreshListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

        //点击刷新
        commonEmptyTextView.setVisibility(View.VISIBLE);
        // A function-building error disables both tap-to-retry and pull refresh and shows the
        // no-function hint; other errors allow a retry.
        boolean isNoFunction = ErrorCode.isFunctionBuilding(kind);
        commonEmptyTextView.setEnabled(!isNoFunction);
        refreshListView.setRefreshEnable(!isNoFunction);
        int failTextResId = isNoFunction ? R.string.wellebex_no_function_hint : R.string.wellebex_common_request_fail_hint;
        setEmptyViewDatas(R.drawable.wellebex_failview_without_text_img, getString(failTextResId));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is expected to be an UnpaidGroupRes.
        UnpaidGroupRes itemRes = (UnpaidGroupRes) parent.getItemAtPosition(position);

        Intent intentJson = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
        intentJson.putExtra("hosId", hosId);

        List<UnpaidFeeVoRes> orders = itemRes.getOrders();
        // One fee id per order, in order; the list is sent empty when orders is null.
        ArrayList<String> accessprescriptIds = new ArrayList<String>();
        if (orders != null) {
            for (UnpaidFeeVoRes feeVoRes : orders) {
                accessprescriptIds.add(feeVoRes.getAccUnpaidFeeId());
            }
        }
        intentJson.putStringArrayListExtra("accessPrescriptId", accessprescriptIds);

        intentJson.putExtra("patId", patId);
        intentJson.putExtra("pcId", pcId);
        // The group travels under its class name as the key.
        intentJson.putExtra(UnpaidGroupRes.class.getName(), itemRes);
        intentJson.putExtra("medInsFlag", medInsFlag);
        try {
            // Any Throwable from the launch, such as no activity for the action, is caught and
            // printed.
            mParent.startActivity(intentJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        // Reloads from offset 1 with refresh set, replacing the rows; EventBus delivers
        // onEventMainThread on the main thread.
        loadData(pagePerNum, 1, true);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
