/*
 * Lists doctors for report interpretation, reusing the paging and spinners of
 * OnlinetreatDocListFragment and adding two list headers. The first is a cloud of report-type
 * labels; the second is a hospital and office filter row with its own empty view. When no
 * reportType is given, the label cloud is filled from the REPORT_TYPE configuration request, and
 * each label opens a new doctor list for that report type. Load results pass through
 * displaySuccess and displayFail, which put a placeholder row with docId -1 into an empty list, so
 * the header's empty view shows instead. Tapping a doctor opens the description page with that
 * doctor's PHOTO_TEXT price.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.bridge.view.labelview.Label;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.onlinetreatment.a1.view.OnlinetreatDoctorSelectSpinner;
import com.wellebex.ui.roundImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 解读报告专家列表
 */
public class OnlinetreatReadPeportDocFragment extends OnlinetreatDocListFragment {
    @InjectView
    private ListView listView;
    /**
     * Header label cloud; its visibility also decides whether a spinner click first scrolls the
     * list.
     */
    private LabelView labelView;
    /**
     * Empty view inside the filter header, switched on and off by setEmptyViewVisible.
     */
    private View commonEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinetreat_read_report_doc_a1;
    }

    @Override
    protected void initLayout() {
        // getBundleDatas runs before initHeaderView, which reads reportType. initHeaderView
        // assigns the hospital and office spinner fields from the filter header, so they are
        // already set when initHosList, initDocListView and initConsOfficeSpinner run.
        filteStopedBiz = true;
        initWholeView();
        getBundleDatas();
        initHeaderView();
        initHosList();
        initDocListView();
        initConsOfficeSpinner();
    }

    @Override
    protected void displaySuccess(OnlineDocPageListRes onlineDocPageListRes, boolean isRefreshData) {
        List<OnlineDocListRes> list = onlineDocPageListRes == null ? null : onlineDocPageListRes.getList();
        // A null response uses the adapter's current count as the total.
        int total = onlineDocPageListRes == null ? mAdapter.getCount() : onlineDocPageListRes.getTotal();
        list = addEmptyData(list, isRefreshData);
        docpagedListDataModel.addRequestResult(list, total, isRefreshData);
        enableSpinner(true);
        mAdapter.notifyDataSetChanged();
        // Emptiness is always reported as false; an empty result is shown by the placeholder row
        // and commonEmptyView instead.
        doctorListLv.loadMoreFinish(false, docpagedListDataModel.hasMore());
        setEmptyViewVisible();
    }

    @Nullable
    private List<OnlineDocListRes> addEmptyData(List<OnlineDocListRes> list, boolean isRefreshData) {
        // A placeholder with docId -1 is added only when the result has no rows and this is a
        // refresh or nothing is shown yet. An empty later page adds nothing, so the rows already
        // shown stay without a placeholder.
        if (Handler_Verify.isListTNull(list) && (isRefreshData || mAdapter.getCount() == 0)) {
            list = new ArrayList<>();
            OnlineDocListRes onlineDocListRes = new OnlineDocListRes();
            onlineDocListRes.setDocId(-1L);
            list.add(onlineDocListRes);
        }
        return list;
    }

    private void setEmptyViewVisible() {
        // The empty view shows when there are no rows or when the first row is the placeholder.
        if (mAdapter.getCount() != 0 && mAdapter.getItem(0).getDocId() != -1) {
            commonEmptyView.setVisibility(View.GONE);
        } else {
            commonEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void displayFail(String status, String msg, boolean isRefreshData) {
        enableSpinner(true);
        List<OnlineDocListRes> list = addEmptyData(null, isRefreshData);
        docpagedListDataModel.addRequestResult(list, 0, isRefreshData);
        mAdapter.notifyDataSetChanged();
        doctorListLv.loadMoreFinish(false, docpagedListDataModel.hasMore());
        setEmptyViewVisible();
        // Every failure except status "3003" also shows a toast.
        if (!"3003".equals(status)) {
            ToastUtil.showCustomToast(mParent, msg);
        }
    }

    private void initHeaderView() {
        View headerView = View.inflate(mParent, R.layout.wellebex_headerview_onlinetreat_read_report_doc_a1, null);
        headerView.setClickable(true);
        listView.addHeaderView(headerView);
        labelView = (LabelView) headerView.findViewById(R.id.labelView);

        // 筛选部分
        headerView = View.inflate(mParent, R.layout.wellebex_headerview_onlinetreat_read_report_filter_a1, null);
        headerView.setClickable(true);
        listView.addHeaderView(headerView);
        hosLlSel = (RelativeLayout) headerView.findViewById(R.id.hosLlSel);
        docSpnhos = (OnlinetreatDoctorSelectSpinner) headerView.findViewById(R.id.docSpnhos);
        onlineDoclistHosheadImg = (RoundedImageView) headerView.findViewById(R.id.onlineDoclistHosheadImg);
        docSpnHosRight = (ImageView) headerView.findViewById(R.id.docSpnHosRight);
        consOfficeSpinner = (SelectSpinner) headerView.findViewById(R.id.consOfficeSpinner);
        commonEmptyView = headerView.findViewById(R.id.commonEmptyView);//ListView空页面

        // 报告类型标签云
        if (TextUtils.isEmpty(reportType)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setOnLabelItemClickListener(new LabelView.OnLabelItemClickListener() {
                @Override
                public void onLabelItemClick(LabelView labelView, View view) {
                    Label label = (Label) view.getTag();
                    BaseJSONObject jsonIntent = new BaseJSONObject();
                    jsonIntent.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
                    jsonIntent.put("isReadReportEntry", true);
                    jsonIntent.put("reportType", label.getLabelId());
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), jsonIntent);
                }
            });
            requestReportLabels();
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        OnlineDocListRes item = (OnlineDocListRes) adapterView.getItemAtPosition(pos);
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("isReadReportEntry", true);
        jsonIntent.put("hosId", item.getHosId());
        jsonIntent.put("doctorId", item.getDocId());
        // The price comes from the doctor's PHOTO_TEXT business and may be null.
        jsonIntent.put("consPrice", getDocConsPrice(item));
        jsonIntent.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
    }

    public Double getDocConsPrice(OnlineDocListRes docListRes) {
        // Returns the price of the first PHOTO_TEXT entry, or null when the list is empty or no
        // entry matches.
        Double consPrice = null;
        List<DocConsBizRes> docBizList = docListRes.getConsBizs();
        if (!Handler_Verify.isListTNull(docBizList)) {
            for (DocConsBizRes docConsBizRes : docBizList) {
                if ("PHOTO_TEXT".equals(docConsBizRes.getConsType())) {
                    consPrice = docConsBizRes.getConsPrice();
                    break;
                }
            }
        }
        return consPrice;
    }

    private void requestReportLabels() {
        // Progress runs until either callback fires; a failure shows the fail view, and clicking
        // it repeats this request.
        startProgress();

        DoctorVersionRequestManager.getConfigurationEnums(mParent, "REPORT_TYPE", new
                IHttpRequestListener<LinkedHashMap<String, String>>() {
                    @Override
                    public void onSuccess(LinkedHashMap<String, String> result, List<LinkedHashMap<String, String>> res1, String responseString) {
                        initLabelView(result);
                        endProgress();
                        setViewByStatus(SUCCESS_VIEW);
                    }

                    @Override
                    public void onFail(String status, String errorMsg) {
                        endProgress();
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                requestReportLabels();
                            }
                        });
                    }
                });
    }

    private void initLabelView(LinkedHashMap<String, String> result) {
        // A null or empty map hides the cloud. Otherwise LinkedHashMap iteration keeps the
        // response order, with each key becoming a label id and each value its name.
        if (result == null || result.size() == 0) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            List<Label> labels = new ArrayList<>();
            Iterator iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Label label = new Label();
                label.setLabelId((String) entry.getKey());
                label.setName((String) entry.getValue());
                labels.add(label);
            }
            labelView.setLabels(labels);
        }
    }

    @Override
    protected void hosSpinnerClick() {
        // While the labels show, the list first moves to position 1, and a posted runnable calls
        // the parent's spinner handling 50 ms later. When the labels are hidden, the parent's
        // handling runs at once.
        setSelection();

        if (labelView.getVisibility() == View.GONE) {
            super.hosSpinnerClick();
        } else {
            labelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    labelView.removeCallbacks(this);
                    OnlinetreatReadPeportDocFragment.super.hosSpinnerClick();
                }
            }, 50);
        }
    }

    @Override
    protected void consOfficeSpinnerClick() {
        // Same order as hosSpinnerClick, applied to the office spinner.
        setSelection();

        if (labelView.getVisibility() == View.GONE) {
            super.consOfficeSpinnerClick();
        } else {
            labelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    labelView.removeCallbacks(this);
                    OnlinetreatReadPeportDocFragment.super.consOfficeSpinnerClick();
                }
            }, 50);
        }
    }


    private void setSelection() {
        // Acts only while the label cloud is visible.
        if (labelView.getVisibility() != View.GONE) {
            doctorListLv.getLoadMoreView().setSelection(1);
        }
    }
}
