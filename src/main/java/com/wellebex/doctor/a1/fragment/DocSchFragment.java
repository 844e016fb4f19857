/*
 * Shows a doctor's paged schedule list for one hospital department inside a tab, lets the user
 * pick a schedule and a number source, and opens a booking confirmation screen. The fragment
 * arguments supply docRes, the tab index, depId, disId, regType and an optional date filter.
 * requestData loads pages through one of two request managers, chosen by whether regType is 2, and
 * getClinicDocSchListener feeds each result into the paged data model, the pull mode and the
 * reminder footer button. A row click stores selectedSchedule, which getNoResource, the
 * number-source dialog and goRegDetailConfirmView then read in that order. EventBus events,
 * registered in initLayout and unregistered in onDestroy, start the first load for tabs other than
 * the first, defer refreshes until resume, and clear the date filter.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.event.DoctorSchRefreshEvent;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.doctor.a1.entity.event.DocClinicSwitchEvent;
import com.wellebex.doctor.a1.entity.event.DocSchDateEvent;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.viewholder.DocClinicSchViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.doctor.DocRegistrableNoticeRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.pulltorefresh.PullToRefreshBase;
import com.wellebex.ui.pulltorefresh.PullToRefreshListView;
import com.wellebex.ui.pulltorefresh.internal.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 
 * @功能描述：指定医院科室下医生的排班信息
 */

public class DocSchFragment extends WellebexBaseFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView
    private PullToRefreshListView doctorLvSch;

    /**
     * Set true before the first load, then overwritten by requestData with its isPull flag, so it
     * also means the last request was for page one.
     */
    private boolean isInit = false;  //初始化加载布尔值
    private boolean refreshOut = false;  //刷新布尔值
    private boolean isRegistrable = false;  //可预约布尔值
    /**
     * Starts at -1 and is reset to -1 before every automatic refresh; the pull callbacks treat any
     * value of 0 or less as page 1.
     */
    private int currentPage = -1;            //当前页
    private int position;           //当前标签页索引
    /**
     * Server-reported schedule total from the last successful response, or 0 when the response was
     * null; compared against the adapter count to decide whether all pages are loaded.
     */
    private long total;           //医生排版信息记录数
    /**
     * Read from an integer resource in initListView and used both for the data model and as the
     * request page size.
     */
    private int PAGE_SIZE;            //每页上限
    private PagedListViewDataAdapter<DocClinicSchRes> mAdapter;
    private PagedListDataModel<DocClinicSchRes> pageListDataModel;

    private DocBaseRes docRes; // 医生基本资料名片信息
    private DocRegistrableNoticeRes regNoticeRes;
    private DocClinicSchRes selectedSchedule; // 用户选择的排班信息
    /**
     * Defaults to -1 when absent from the arguments; requestData sends it as null unless it is
     * positive.
     */
    private long depId;
    /**
     * JSON array text of schedule dates; when non-empty, the list is filtered to those dates and
     * the footer button acts as a way to clear the filter.
     */
    private String schDates;
    private long disId;
    /**
     * Besides choosing the request managers and target screens, regType 2 also requires the
     * current time to fall inside the schedule window before a row click does anything.
     */
    private int regType; // 2：网络门诊预约挂号

    // 期号提醒按钮
    private TextView remindBtn;

    /**
     * Hidden when created and shown only after a page-one request finishes, so the empty view does
     * not show this text while the first page is still loading.
     */
    private TextView viewDoctorEmptyText;

    // 是否由下拉操作触发的刷新请求
    private boolean isDownPullRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_sch_a1;
    }

    @Override
    protected void initLayout() {
        // Paired with the unregister in onDestroy; the onEventMainThread methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);

        initWholeView(R.id.doctorLvSch, null, 0, true, -1);
        // Without a docRes argument, no list or footer is set up and the fragment shows its empty
        // state.
        if (getBundleData()) {

            initListView();

            // Only the first tab loads on creation; other tabs wait for a DocClinicSwitchEvent,
            // which runs the same isInit check.
            if (!isInit && position == 0) {
                isInit = true;
                refreshDataDelayed();
            }
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * 
     * @功能描述：刷新请求数据并做相应操作
     */
    private void refreshDataDelayed() {
        // Every request reads docRes, so nothing is scheduled without it.
        if (docRes == null) {
            return;
        }
        doctorLvSch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to -1 makes the pull-down callback that setRefreshing may trigger only
                // mark the page as 1, so page 1 is requested once, by the requestData call below.
                currentPage = -1;
                doctorLvSch.removeCallbacks(this);
                doctorLvSch.setRefreshing();
                requestData(1, true);
            }
        }, 300);
    }

    @Override
    public void onResume() {
        // refreshOut is set by DoctorSchRefreshEvent, so a refresh requested while this fragment
        // was in the background runs once, on the next resume.
        if (refreshOut){
            refreshOut = false;
            refreshDataDelayed();
        }

        super.onResume();
    }

    /**
     * 
     * @功能描述：获取传入参数：医生资料信息，标签页索引，科室，挂号类型，排班日期
     */
    private boolean getBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            docRes = bundle.getParcelable("docParcel");
            position = bundle.getInt("tabIndex");
            // The -1 and 0 defaults keep missing values distinguishable: depId -1 is later sent as
            // null, and regType 0 follows the non-online branch everywhere.
            disId = bundle.getLong("disId", -1);
            depId = bundle.getLong("depId", -1);
            regType = bundle.getInt("regType", 0);
            schDates = bundle.getString("schedueDate");
        }

        // Only docRes decides success; the other arguments may be absent and fall back to their
        // defaults.
        return docRes != null;
    }

    /**
     * 
     * @功能描述：初始化ListView
     */
    private void initListView() {

        // Runs before the adapter is created, so the footer's setRemindButtonState call sees a
        // null mAdapter and hides the button when no date filter is set.
        initFooterView();

        // For regType 2 the pull-from-start labels keep the widget's defaults, matching
        // requestData, which also skips the refreshing label for that type.
        if (regType != 2) {   //下拉标题设置
            String pullLabel = this.getString(R.string.wellebex_doctor_pull_label);
            String releaseLabel = this.getString(R.string.wellebex_doctor_release_label);
            doctorLvSch.setPullLabel(pullLabel, PullToRefreshBase.Mode.PULL_FROM_START);
            doctorLvSch.setReleaseLabel(releaseLabel, PullToRefreshBase.Mode.PULL_FROM_START);
        }

        doctorLvSch.setOnRefreshListener(this);
        doctorLvSch.setShowIndicator(false);

        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_doctor_sch_config_page_max_size);
        pageListDataModel = new PagedListDataModel<DocClinicSchRes>(PAGE_SIZE);
        mAdapter = new PagedListViewDataAdapter<DocClinicSchRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<DocClinicSchRes>() {

            @Override
            public ViewHolderBase<DocClinicSchRes> createViewHolder(int position) {
                return new DocClinicSchViewHolder(mParent, new IDocSchItemOnClickListener() {

                    @Override
                    public void onItemClick(View v, DocClinicSchRes item) {

                        // Stored in a field because getNoResource, showNumSourceDialog, the
                        // number-source listener and goRegDetailConfirmView all read the schedule
                        // the user last tapped.
                        selectedSchedule = item;

                        int numSrcType = selectedSchedule.getNumSrcType();

                        // Non-online types pass straight through; for regType 2, isOnRegTime must
                        // return true, and when it returns false it shows a toast with the allowed
                        // window itself.
                        if (regType != 2
                                ||
                                isOnRegTime(selectedSchedule.getSchDate(), selectedSchedule.getStartTime(), selectedSchedule.getEndTime())) {
                            // Schedules without number sources go straight to confirmation with a
                            // null source. The five index or time types first fetch their sources,
                            // and any other type does nothing on click.
                            if (numSrcType == BridgeContants.NumSrcType.Noting.getCode()) {

                                goRegDetailConfirmView(null);

                            } else if (numSrcType == BridgeContants.NumSrcType.Index.getCode()
                                    ||
                                    numSrcType == BridgeContants.NumSrcType.TimeRange.getCode()
                                    ||
                                    numSrcType == BridgeContants.NumSrcType.IndexAndTimeRange.getCode()
                                    ||
                                    numSrcType == BridgeContants.NumSrcType.TimePoint.getCode()
                                    ||
                                    selectedSchedule.getNumSrcType().intValue() == BridgeContants.NumSrcType.IndexAndTimePoint.getCode()) {

                                getNoResource();
                            }
                        }
                    }
                }, mAdapter);
            }
        });
        // The adapter shares the model's page info, so results added to the model are what the
        // list shows after notifyDataSetChanged.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        this.doctorLvSch.setAdapter(mAdapter);
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_view_doctor_no_sch_a1, null);
        viewDoctorEmptyText = (TextView) emptyView.findViewById(R.id.viewDoctorEmptyText);
        viewDoctorEmptyText.setVisibility(View.GONE);
        this.doctorLvSch.setEmptyView(emptyView);
    }

    private void initFooterView() {
        int childCount = this.doctorLvSch.getChildCount();
        // Each direct child of the pull-to-refresh view gets the app background color; for loading
        // layouts the inner first child is colored too.
        for (int i = 0; i < childCount; i++) {
            View child = this.doctorLvSch.getChildAt(i);
            if (child instanceof LoadingLayout) {
                ((LoadingLayout) child).getChildAt(0).setBackgroundResource(R.color.wellebex_app_color_bg);
            }
            child.setBackgroundResource(R.color.wellebex_app_color_bg);
        }
        View viewFooter = View.inflate(mParent, R.layout.wellebex_footerview_doc_sch_a1, null);
        this.doctorLvSch.getRefreshableView()
                .addFooterView(viewFooter);

        remindBtn = (TextView) viewFooter.findViewById(R.id.remindBtn);

        remindBtn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {

                // 屏蔽上拉 防止拉出footer View
                doctorLvSch.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // With no date filter the button manages the reminder, which needs a logged-in
                // user. With a filter it clears schDates and reloads all dates.
                if (TextUtils.isEmpty(schDates)) {
                    if (!WellebexUserManager.isUserRealLogined()) {
                        mParent.openLoginActivity();
                    } else {
                        // When the reminder state has not been fetched yet, it is fetched first
                        // and the toggle runs from the success callback through the true flag.
                        if (regNoticeRes == null) {
                            getRegistrableNoticeState(true);
                        } else {
                            clickRegistrableHintButton();
                        }
                    }
                } else {
                    schDates = null;

                    refreshDataDelayed();
                }
            }

        });

        // Loads the reminder state silently at setup; the call does nothing when the user is not
        // logged in, and on failure regNoticeRes stays null.
        getRegistrableNoticeState(false);
        setRemindButtonState();
    }

    /**
     * 点击期号提醒按钮，未开启时展示开启提醒对话框，已开启时关闭提醒
     */
    private void clickRegistrableHintButton() {
        Long usdId = regNoticeRes == null ? null : regNoticeRes.getUsdId();
        // A null usdId means no reminder is set, so the dialog offers to turn it on; a non-null
        // usdId means one exists, and the click turns it off directly.
        if (usdId == null) {
            showRegistrableNoticeDialog();
        } else {
            setRegistrableNoticeState(false);
        }
    }

    /**
     * 设置期号提醒按钮状态
     */
    private void setRemindButtonState() {
        //显示条件: 未指定排班日期&&已加载完全部排班同时无可预约排班
        if (TextUtils.isEmpty(schDates)) {
            // Shown only when every page is loaded, which means total is not greater than the
            // adapter count, and no loaded schedule has state 1. For example, with total 5 and 5
            // rows all in other states, the button appears.
            if (mAdapter != null && total <= mAdapter.getCount() && !isRegistrable) {
                remindBtn.setVisibility(View.VISIBLE);

                //已开启: 取消期号提醒 ; 未开启: 期号提醒
                boolean isOpen = regNoticeRes != null && regNoticeRes.getUsdId() != null;
                remindBtn.setText(isOpen ? R.string.wellebex_registrable_notice_cancel : R.string.wellebex_registrable_notice);
                remindBtn.setTextColor(getResources().getColor(isOpen ? R.color.wellebex_color_text_red_common : R.color.wellebex_color_text_green_common));
            } else {
                remindBtn.setVisibility(View.GONE);
            }
        } else {
            //指定了排班日期
            remindBtn.setVisibility(View.VISIBLE);

            remindBtn.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
            remindBtn.setText(R.string.wellebex_register_date);
        }
    }

    private void showRegistrableNoticeDialog() {
        int positiveColor = getResources().getColor(R.color.wellebex_app_color_dialog_positive);
        int negativeColor = getResources().getColor(R.color.wellebex_app_color_dialog_negative);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_registrable_notice_dialog_content);

        builder.positiveText(R.string.wellebex_registrable_notice_dialog_ok)
                .negativeText(R.string.wellebex_dialog_cancel)
                .positiveColor(positiveColor)
                .negativeColor(negativeColor)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the positive button changes the reminder; cancelling leaves
                        // regNoticeRes and the button untouched.
                        setRegistrableNoticeState(true);
                    }
                })
                .show();
    }

    /**
     * 请求获取可预约期号提醒标识
     */
    private void getRegistrableNoticeState(final boolean clickRegistrableHintButton) {
        // For users who are not logged in, no request is made and regNoticeRes keeps its current
        // value.
        if (WellebexUserManager.isUserRealLogined()) {
            DocRequestManager.getRegistrableNoticeState(mParent,
                    docRes.getDocId(),
                    depId,
                    new IHttpRequestListener<DocRegistrableNoticeRes>() {

                        @Override
                        public void onSuccess(DocRegistrableNoticeRes mResult, List<DocRegistrableNoticeRes> mResultList, String method) {
                            // A null result becomes an empty object, so after any success
                            // regNoticeRes is non-null and a null usdId means the reminder is off.
                            DocRegistrableNoticeRes data = mResult == null ? new DocRegistrableNoticeRes() : mResult;
                            regNoticeRes = data;
                            setRemindButtonState();
                            if (clickRegistrableHintButton) {
                                clickRegistrableHintButton();
                            }
                        }

                        @Override
                        public void onFail(String kind, String errorMsg) {
                            //失败时不做处理
                        }
                    });
        }
    }

    /**
     * 设置可预约期号提醒标识
     */
    private void setRegistrableNoticeState(final boolean isOpen) {
        mParent.showProgressDialog(mParent);
        // The current usdId is sent along with the on or off flag.
        Long usdId = regNoticeRes == null ? null : regNoticeRes.getUsdId();
        DocRequestManager.setRegistrableNoticeState(mParent,
                isOpen,
                docRes.getDocId(),
                depId,
                usdId,
                new IHttpRequestListener<DocRegistrableNoticeRes>() {

                    @Override
                    public void onSuccess(DocRegistrableNoticeRes mResult, List<DocRegistrableNoticeRes> mResultList, String method) {
                        DocRegistrableNoticeRes data = mResult == null ? new DocRegistrableNoticeRes() : mResult;
                        mParent.cancelProgressDialog();
                        // The response replaces the stored state, so the button text and color
                        // follow what the server returned, not the requested flag.
                        regNoticeRes = data;
                        setRemindButtonState();
                    }

                    @Override
                    public void onFail(String kind, String errorMsg) {
                        mParent.cancelProgressDialog();
                    }
                });
    }

    /**
     * 校验当前时间是否处于排班时间区间范围内
     *
     * @param schDate  排班日期
     * @param sTime    开始时间  HH:mm
     * @param eTime    结束时间  HH:mm
     */
    private boolean isOnRegTime(String schDate, String sTime, String eTime) {
        // Returns false without a toast when the date or start time is empty or the start cannot
        // be parsed as yyyy-MM-dd HH:mm.
        boolean result = false;

        if (!Handler_String.isEmpty(schDate) && !Handler_String.isEmpty(sTime)) {
            SimpleDateFormat dateForm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

            long virtualEndTimeMillis = 30 * 60 * 1000;

            // 未获取到结束时间，默认30分钟间隔
            long startTimeMillis;
            long endTimeMillis;

            long curTimeMillis = System.currentTimeMillis();
            long endCurTimeMillis = curTimeMillis + virtualEndTimeMillis;

            try {
                Date startDate = dateForm.parse(schDate + " " + sTime);
                startTimeMillis = startDate.getTime();
            } catch (ParseException e) {
                return result;
            }

            // A missing or unparseable end time becomes now plus 30 minutes, which meets the
            // margin check exactly, so such a schedule passes whenever its start has been reached.
            if (!Handler_String.isEmpty(eTime)) {
                try {
                    Date endDate = dateForm.parse(schDate + " " + eTime);
                    endTimeMillis = endDate.getTime();
                } catch (ParseException e) {
                    endTimeMillis = endCurTimeMillis;
                }
            } else {
                endTimeMillis = endCurTimeMillis;
            }

            // Bookable when the start has passed and at least 30 minutes remain. For example, with
            // 08:00 to 11:30: at 10:00, 90 minutes remain and the result is true; at 11:10, only
            // 20 remain and the toast shows 08:00 and 11:00.
            if (startTimeMillis <= curTimeMillis && endTimeMillis - curTimeMillis >= virtualEndTimeMillis) {
                result = true;
            } else {
                String startTime = DateUtil.changeDateFormat(sTime, "HH:mm", "HH:mm");

                // 停挂时间，结束时间提前半小时
                long stopRegTime = endTimeMillis - virtualEndTimeMillis;
                // A non-positive stop time falls back to the current time so the toast still shows
                // a valid clock time.
                stopRegTime = stopRegTime <= 0 ? curTimeMillis : stopRegTime;
                String endTime = DateUtil.changeLongTimeToString(stopRegTime, "HH:mm");

                ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_doc_sch_reg_time_hint, startTime, endTime));
            }
        }

        return result;
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A value of 0 or less means only page 1 is shown, so the first pull-up asks for page 2.
        if (currentPage <= 0) {
            currentPage = 1;
        }
        currentPage++;

        requestData(currentPage, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // currentPage未初始化时为首次自动刷新，此处不再重复请求
        if (currentPage <= 0) {
            currentPage = 1;
        } else {

            // A manual pull-down also reloads the reminder state, and isDownPullRefresh makes the
            // response show a success toast and, for non-online types, sends 1 as the refresh
            // flag.
            getRegistrableNoticeState(false);

            currentPage = 1;
            isDownPullRefresh = true;
            requestData(currentPage, true);
        }
    }

    /**
     * 获取号源信息
     */
    private void getNoResource() {
        // The progress dialog is closed in both branches of getNoSourceCallBack.
        mParent.showProgressDialog(mParent);
        // Both managers receive the same three schedule ids and report to the same callback; only
        // the request manager differs by regType.
        if (regType == 2) {
            OnlinetreatRequestManager.getNoSourceListRes(mParent,
                    selectedSchedule.getHosId(),
                    selectedSchedule.getSchId(),
                    selectedSchedule.getAccessSchId(),
                    getNoSourceCallBack);
        } else {
            DocRequestManager.getNoSourceListRes(mParent,
                    selectedSchedule.getHosId(),
                    selectedSchedule.getSchId(),
                    selectedSchedule.getAccessSchId(),
                    getNoSourceCallBack);
        }
    }

    // 获取号源接口回调
    IHttpRequestListener<DocNoSourceRes> getNoSourceCallBack = new IHttpRequestListener<DocNoSourceRes>() {

        @Override
        public void onSuccess(DocNoSourceRes mResult, List<DocNoSourceRes> mResultList, String method) {

            // An empty or missing list is treated like a failure from the user's view: a toast and
            // no dialog.
            if (!Handler_Verify.isListTNull(mResultList)) {
                showNumSourceDialog(mResultList);
            } else {
                ToastUtil.showCustomToast(mParent, getResources().getString(R.string.wellebex_register_today_schedule_nosource_fail));
            }

            mParent.cancelProgressDialog();
        }

        @Override
        public void onFail(String kind, String errorMsg) {
            ToastUtil.showCustomToast(mParent, errorMsg);
            mParent.cancelProgressDialog();
        }
    };

    private RegResourceDialog timeDialog;

    /**
     * 显示时间选择对话框
     *
     * @param dateList
     */
    private void showNumSourceDialog(List<DocNoSourceRes> dateList) {
        // Header data for the source dialog, built from the selected schedule and the doctor card.
        BaseJSONObject obj = new BaseJSONObject();

        obj.put("dateTime", selectedSchedule.getSchDate());
        obj.put("dayType", Handler_String.getDayType(selectedSchedule.getDayType()));
        obj.put("numSrcType", selectedSchedule.getNumSrcType());
        obj.put("doctorLogo", docRes.getHeadPhoto());
        obj.put("doctorName", docRes.getName());
        obj.put("doctorTitle", docRes.getMediLevelName());

        // Kept in a field so the selection listener can dismiss this dialog.
        timeDialog = new RegResourceDialog(mParent, dateList, obj);
        timeDialog.setOnItemClickListener(NoSourceItemClickListener);
        timeDialog.show();
    }

    // 选择号源监听器
    private IRegNoSourceSelectListener NoSourceItemClickListener = new IRegNoSourceSelectListener() {

        @Override
        public void OnItemClick(DocNoSourceRes selectedNoSource) {

            // The dialog is closed on every pick, and the confirmation screen opens only for a
            // non-null source with a schedule still selected.
            if (timeDialog != null) {
                timeDialog.dismiss();
            }

            if (selectedNoSource != null) {
                if (selectedSchedule != null) {
                    goRegDetailConfirmView(selectedNoSource);
                }
            }
        }
    };

    /**
     * 进入预约详情确认界面
     */
    private void goRegDetailConfirmView(DocNoSourceRes selectedNoSource) {

        BaseJSONObject obj = new BaseJSONObject();

        obj.put("hosId", selectedSchedule.getHosId());// 医院id
        obj.put("hosLogo", selectedSchedule.getHosLogo()); // 医院logo
        obj.put("schedueId", selectedSchedule.getSchId());// 排版id
        obj.put("dateTime", selectedSchedule.getSchDate());
        obj.put("dayType", Handler_String.getDayType(selectedSchedule.getDayType()));
        obj.put("regCost", selectedSchedule.getRegFee());
        obj.put("serviceFee", selectedSchedule.getServiceFee());
        obj.put("hosName", docRes.getHosName());
        obj.put("depAddr", selectedSchedule.getClinicAddr());

        obj.put("doctorName", docRes.getName());
        obj.put("doctorTitle", docRes.getMediLevelName());
        obj.put("doctorLogo", docRes.getHeadPhoto());
        obj.put("regType", regType);
        obj.put("doctorId", docRes.getDocId());
        obj.put("schLevel", selectedSchedule.getSchLevel());

        // Source timing and index are added only when a number source was chosen; a null source
        // leaves these keys out here.
        if (selectedNoSource != null) {
            obj.put("expectStime", selectedNoSource.getExpectStime());
            obj.put("expectEtime", selectedNoSource.getExpectEtime());
            obj.put("takeIndex", selectedNoSource.getTakeIndex());
            obj.put("signalId", selectedNoSource.getSignalId());
        }

        // 网络门诊
        if (2 == regType) {
            obj.put("sectionName", selectedSchedule.getSectName()); // 科室名称
            obj.put("regCost", selectedSchedule.getRegFee());

            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERCOMFIRM_A1.val(), obj);
        } else {
            // With no chosen source, the schedule's own start and end times stand in as the
            // expected times.
            if (selectedNoSource == null) {
                obj.put("expectStime", selectedSchedule.getStartTime());
                obj.put("expectEtime", selectedSchedule.getEndTime());
            }

            obj.put("hfucFlag", selectedSchedule.getHfucFlag());
            obj.put("depName", selectedSchedule.getDeptName());

            mParent.openNewActivity(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), obj);
        }
    }

    /**
     * 
     * @功能描述：获取指定医院科室下的医生的排班信息列表
     */
    private void requestData(int currentPage, boolean isPull) {

        // Refreshing label set only for non-online types, as in initListView.
        if (regType != 2) {
            String refreshingLabel = getString(R.string.wellebex_doctor_refreshing_label);
            doctorLvSch.setRefreshingLabel(refreshingLabel, PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Marks whether this request replaces the list from page one, which the response callbacks
        // use to clear the list on failure and to show the empty text.
        isInit = isPull;

        // The local depId shadows the field, and the currentPage parameter shadows the field too;
        // this method never changes the field's page.
        Long depId = this.depId > 0 ? this.depId : null;

        if (regType == 2) {
            OnlinetreatRequestManager.getClinicDocSchRes(mParent,
                    docRes.getHosId(),
                    disId,
                    docRes.getDocId(),
                    depId,
                    null,
                    -1,
                    PAGE_SIZE,
                    currentPage,
                    getClinicDocSchListener);
        } else {
            // When schDates cannot be parsed as a JSON array, the caught exception leaves
            // schedueDates null and the request carries no date filter.
            JSONArray schedueDates = null;
            try {
                schedueDates = new JSONArray(schDates);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DocRequestManager.getClinicDocSchRes(mParent,
                    null,
                    docRes.getHosId(),
                    depId,
                    docRes.getDocId(),
                    null,
                    schedueDates,
                    BridgeContants.TodaySch.All.getCode(),
                    isDownPullRefresh ? 1 : 0,
                    PAGE_SIZE,
                    currentPage,
                    getClinicDocSchListener);
        }
    }

    private IHttpRequestListener<DocClinicSchListRes> getClinicDocSchListener = new IHttpRequestListener<DocClinicSchListRes>() {

        @Override
        public void onSuccess(DocClinicSchListRes docClinicSchListRes, List<DocClinicSchListRes> docClinicSchListResList,
                              String method) {

            // A null response or an empty list counts as a failed page: the model records a
            // failure, and a page-one request also clears the rows.
            if (null != docClinicSchListRes && !Handler_Verify.isListTNull(docClinicSchListRes.getList())) {

                // The success toast appears only after a manual pull-down, and never for
                // online-clinic schedules.
                if (isDownPullRefresh && (2 != regType)) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_doctor_refresh_success);
                }

                List<DocClinicSchRes> listData = docClinicSchListRes.getList();
                // The server total is cast to int for the model, and isInit, true for page-one
                // requests, is passed with the rows.
                pageListDataModel.addRequestResult(listData, (int) docClinicSchListRes.getTotal(), isInit);
            } else {
                pageListDataModel.loadFail();
                if (isInit) {
                    mAdapter.clearListWithNotify();
                }
            }

            // Cleared after every response so that later automatic loads send 0 and show no toast.
            isDownPullRefresh = false;

            mAdapter.notifyDataSetChanged();
            doctorLvSch.onRefreshComplete();

            // Pull-up is allowed only while the model reports more pages; otherwise only pull-down
            // remains.
            doctorLvSch.setMode(pageListDataModel.hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

            viewDoctorEmptyText.setVisibility(isInit ? View.VISIBLE : View.GONE);

            total = docClinicSchListRes == null ? 0 : docClinicSchListRes.getTotal();

            // 已加载全部排班时，检查是否存在可预约排班
            isRegistrable = false;
            // Registrability is only judged once all rows are loaded; with pages still pending,
            // isRegistrable stays false and the button stays hidden because the count check fails.
            if (total <= mAdapter.getCount()) {
                List<DocClinicSchRes> clinicSchList = pageListDataModel.getListPageInfo().getDataList();
                for (DocClinicSchRes schRes : clinicSchList) {
                    Integer state = schRes.getState();
                    // State 1 on any loaded schedule counts as registrable and stops the scan.
                    if (state != null && state == 1) {
                        isRegistrable = true;
                        break;
                    }
                }
            }

            //更新期号提醒按钮状态
            setRemindButtonState();
        }

        @Override
        public void onFail(String kind, String errorMsg) {
            // Rolls back the page so the next pull-up asks for the same page again. For example, a
            // failed page 3 returns to 2, and the next pull-up requests 3.
            if (currentPage > 1) {
                currentPage--;
            } else {
                currentPage = 1;
            }

            isDownPullRefresh = false;

            ToastUtil.showCustomToast(mParent, errorMsg);

            pageListDataModel.loadFail();
            // Only page-one failures clear the rows; a failed append keeps the rows already shown.
            if (isInit) {
                mAdapter.clearListWithNotify();
            }
            mAdapter.notifyDataSetChanged();
            doctorLvSch.onRefreshComplete();

            doctorLvSch.setMode(pageListDataModel.hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

            viewDoctorEmptyText.setVisibility(isInit ? View.VISIBLE : View.GONE);
        }
    };

    public void onEventMainThread(DocClinicSwitchEvent docClinicSwitchEvent) {
        // Loads only while isInit is false, meaning before this tab's first load or after a
        // page-append request, so repeated switch events do not reload a tab already refreshed
        // from page one.
        if (!isInit) {
            isInit = true;
            refreshDataDelayed();
        }
    }

    public void onEventMainThread(DoctorSchRefreshEvent refreshEvent){
        // Only marks the flag; the reload happens in onResume.
        refreshOut = true;
    }

    public void onEventMainThread(DocSchDateEvent docSchDateEvent) {

        // 重置选择的日期
        if (docSchDateEvent.isAllDate()) {
            schDates = null;
            refreshDataDelayed();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
