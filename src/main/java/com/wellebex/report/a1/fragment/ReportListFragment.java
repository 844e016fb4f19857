/*
 * Shows one tab's paged report list and reloads it for a chosen date range. initLayout registers
 * on EventBus, reads the arguments, and then takes one of two paths. If "dateTime" is set, the
 * range is fixed to that single date and loading starts at once. Otherwise the patient and
 * hospital labels are shown, the range defaults to the last 7 days, and loading waits for a
 * matching ReportTabInitEvent. Each request disables the range buttons until onSuccess or onFail
 * re-enables them. Tapping an item opens the detail action with the report, hospital and patient
 * ids.
 */
package com.wellebex.report.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.report.a1.entity.event.ReportTabInitEvent;
import com.wellebex.report.a1.listener.IReportItemOnClickListener;
import com.wellebex.report.a1.viewholder.ReportListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReportListFragment extends ReportListBaseFragment {

    private int tabIndex;
    private String startDate, endDate, reportDate, patName, accessRecordId;
    /**
     * Stays true until the first matching tab event starts a load; after that, further events are
     * ignored.
     */
    private boolean isFirstRequest = true;
    // Controls
    @InjectView
    private RadioButton timeRadioFirst, timeRadioSecond, timeRadioThird, timeRadioForth;
    @InjectView
    private RadioGroup timeRadioGroup;
    @InjectView
    private LinearLayout reportLlTime;

    @InjectView
    private TextView includeTvName,includeTvHos;
    @InjectView
    private LinearLayout includeLlPatient;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_report_list_a1;
    }

    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);
        getBundleData();
        initWholeView();
        initViewListener();
        initViewData();
        initListView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            reportDate = bundle.getString("dateTime");
            // getInt returns 0 when "tabIndex" is absent, so this fragment then answers position-0
            // events.
            tabIndex = bundle.getInt("tabIndex");
            patName = bundle.getString("patName");
            accessRecordId = bundle.getString("accessRecordId");
        }
    }

    private void initViewListener() {

        // Each button moves startDate back 7, 90, 180 or 365 days while endDate keeps the value
        // set in initViewData. The list model is given an empty result before autoLoadData
        // requests again.
        timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == timeRadioFirst.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
                } else if (checkedId == timeRadioSecond.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
                } else if (checkedId == timeRadioThird.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
                } else if (checkedId == timeRadioForth.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
                }
                pageListDataModel.addRequestResult(null, 0, true);
                reportListView.autoLoadData();
            }
        });
    }

    @Override
    protected ViewHolderBase<ReportSheetRes> createReportListViewHolder() {
        return new ReportListViewHolder(new IReportItemOnClickListener() {
            //列表中每项的点击事件（显示详情）
            @Override
            public void onClickItem(ReportSheetRes itemRes) {
                BaseJSONObject intentJson = new BaseJSONObject();
                // For tab 1 this is JCReport, because initViewData overrides the type for that
                // tab.
                intentJson.put(BridgeContants.ReportType.class.getName(), reportType);
                intentJson.put("reportId", itemRes.getId());
                intentJson.put("hosId", hosId);
                intentJson.put("patId", patId);
                intentJson.put("pcId", pcId);
                intentJson.put("patName", patName);
                mParent.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), intentJson);
            }
        });
    }

    private void initViewData() {
        // 检查时间不为空时按该日期直接加载
        if (!Handler_String.isEmpty(reportDate)) {
            reportLlTime.setVisibility(View.GONE);
            includeLlPatient.setVisibility(View.GONE);
            // The first ten characters are used as both start and end, so a "yyyy-MM-dd HH:mm"
            // value becomes a one-day range. A shorter value leaves both dates null.
            if (reportDate.length() >= 10) {
                startDate = reportDate.substring(0, 10);
                endDate = reportDate.substring(0, 10);
            }

            reportListView.autoLoadData();
        }
        // 否则选择时间段
        else {
            //标题
            includeTvName.setText(Handler_String.isEmpty(patName) ? "" : patName);
            includeTvHos.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
            //默认两个时间
            endDate = Handler_Time.getInstance().getYYYYMMDD();
            startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
        }

        // 续接底层区分指标
        if (tabIndex == 1) {
            reportType = BridgeContants.ReportType.JCReport;
        }
    }

    public void onEventMainThread(ReportTabInitEvent tabEvent) {
        // For example, a fragment with tabIndex 1 ignores the initial position-0 event and loads
        // only when position 1 first arrives.
        if (tabIndex == tabEvent.getPosition() && isFirstRequest) {
            startProgress();
            isFirstRequest = false;

            reportListView.autoLoadData();
        }
    }

    private void setTimeRadioEnable(boolean enable) {
        timeRadioGroup.setEnabled(enable);
        timeRadioFirst.setEnabled(enable);
        timeRadioSecond.setEnabled(enable);
        timeRadioThird.setEnabled(enable);
        timeRadioForth.setEnabled(enable);
    }

    /**
     * 加载数据（重写父类的方法）
     */
    @Override
    protected void requestListData(int numPerPage, int pageOff) {
        // The range cannot change while a request is in flight; both the success and the failure
        // callbacks turn the buttons back on.
        setTimeRadioEnable(false);
        ReportRequestManager.getReportSheetListRes(getActivity(), hosId, patId, pcId, startDate, endDate, pageOff, numPerPage, reportType, accessRecordId, this);
    }

    @Override
    public void onSuccess(ReportSheetListRes data, List<ReportSheetListRes> dataList, String html) {
        super.onSuccess(data, dataList, html);
        setTimeRadioEnable(true);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        super.onFail(kind, errMsg);
        setTimeRadioEnable(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
