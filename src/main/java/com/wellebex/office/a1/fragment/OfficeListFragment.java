/*
 * Shows a two-pane department picker: parent departments on the left, the selected parent's child
 * departments on the right, and a timed online-consultation banner. Loading runs only when the
 * host activity implements IOfficeListListener; the parent list is fetched first, and on success
 * both lists are built. Child lists are fetched per parent position and cached in childListGroup,
 * so switching back to a parent reuses its list. The banner is skipped if closed earlier today;
 * otherwise one server text is picked at random and counts down once per second while the page is
 * visible and loaded. Picking a child hands it and its parent's name to the listener.
 */
package com.wellebex.office.a1.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.ScienceRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeParentRes;
import com.wellebex.netbus.a1.response.science.SciencePopupsRes;
import com.wellebex.office.a1.adapter.OfficeParentListViewAdapter;
import com.wellebex.office.a1.listener.IOfficeListListener;
import com.wellebex.office.a1.viewholder.OfficeChildListViewHolder;

import java.util.List;
import java.util.Random;

public class OfficeListFragment extends WellebexBaseFragment {

    /**
     * SharedPreferences key holding the millisecond time the banner was last closed;
     * initConsEntryHint compares it against today.
     */
    private final String closeSharedPreferencesKey = "closeSharedPreferencesKey";

    @InjectView
    private ListView offParentLv;
    @InjectView
    private RefreshListView offChildLv;
    @InjectView
    private TextView offParentListItem;
    @InjectView
    private View offParentListItemLeft;
    private OfficeParentListViewAdapter parentAdapter;
    /**
     * Index into parentOffList of the selected parent; every child request and cache write uses
     * it.
     */
    private int currentParentPosition = 0;
    private List<HosOfficeParentRes> parentOffList;
    private ListViewDataAdapter<HosOfficeChildRes> childAdapter;
    /**
     * Child lists keyed by parent position; an entry is written only on a successful refresh and
     * is overwritten by the next refresh of the same parent.
     */
    private SparseArray<List<HosOfficeChildRes>> childListGroup = new SparseArray<>();

    // 医院id
    private long hosId;
    // 辖区id
    private long hosDistId;
    // 咨询入口控件
    @InjectView
    private View consEntryView;
    // 咨询入口提示文字
    @InjectView
    private TextView consEntryHintTV;
    @InjectView
    private TextView consEntryCloseBtn;
    // 用于倒数计时
    private long consEntryTimeCount = 5;
    // 是否对用户可见
    private boolean isVisibleToUser = true;
    // 倒计时Runnable
    private Runnable timeCountRunnable;
    // 页面状态
    private int viewStatus;
    // 咨询入口下发信息封装类
    private SciencePopupsRes popupsRes;
    // 挂号来源
    private int regCaller;

    // 科室选择监听器
    private IOfficeListListener offListListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_office_list_a1;
    }

    /**
     * Nothing loads when the host lacks the listener, since a child pick would have nowhere to go.
     */
    @Override
    protected void initLayout() {
        initWholeView(0, null, 0, true);
        if (getBundleData()) {
            initViewData();
            getParentOfficeList();
            initConsEntryHint();
        }
    }

    /**
     * 获取上一页面传入的参数
     *
     * @return 是否存在科室选择监听器
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With arguments, missing ids become -1; with no Bundle, both ids stay 0 and regCaller
            // stays 0 instead of the default 1.
            hosId = bundle.getLong("hosId", -1);
            hosDistId = bundle.getLong("hosDistId", -1);
            regCaller = bundle.getInt("regCaller", 1);
        }
        // 设置科室选择监听器
        if (mParent instanceof IOfficeListListener) {
            offListListener = (IOfficeListListener) mParent;
        }
        // Only the listener decides the result; missing ids do not stop loading.
        return offListListener != null;
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        // The floating parent header starts hidden; the parent list's scroll listener shows it
        // once the selected row scrolls to the top.
        offParentListItem.setVisibility(View.GONE);
        offParentListItem.setSelected(true);
        offParentListItem.setClickable(true);
    }

    /**
     * 获取一级科室列表数据
     */
    private void getParentOfficeList() {
        startProgress();
        HosRequestManager.getParentOffList(mParent, hosId, hosDistId, new IHttpRequestListener<HosOfficeParentRes>() {
            @Override
            public void onSuccess(HosOfficeParentRes data, List<HosOfficeParentRes> dataList, String msg) {
                // An empty result shows the empty view and builds no lists.
                if (Handler_Verify.isListTNull(dataList)) {
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    displaySuccessView(dataList);
                }
            }

            @Override
            public void onFail(String result, String errorNo) {
                // Any failure goes to the retry view.
                displayFailView();
            }
        });
    }

    /**
     * 数据请求成功调用的方法
     */
    private void displaySuccessView(List<HosOfficeParentRes> offCateList) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        parentOffList = offCateList;
        initParentListView();
        initChildListView();
    }

    private void displayFailView() {
        endProgress();
        // Each click on the failure view reruns the whole parent request, and on success the lists
        // are built again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                getParentOfficeList();
            }
        });
    }

    /**
     * 初始化父分类的ListView
     */
    private void initParentListView() {
        parentAdapter = new OfficeParentListViewAdapter(mParent, parentOffList, regCaller);
        offParentLv.setAdapter(parentAdapter);
        // Highlights the remembered position, which is 0 on first load.
        parentAdapter.setSelectedPosition(currentParentPosition);

        offParentLv.setOnScrollListener(parentListScrollListener);
        offParentLv.setOnItemClickListener(parentListItemClickListener);
    }

    /**
     * 初始化子分类的ListView
     */
    private void initChildListView() {
        childAdapter = new ListViewDataAdapter<>();
        childAdapter.setViewHolderCreator(new ViewHolderCreator<HosOfficeChildRes>() {
            @Override
            public ViewHolderBase<HosOfficeChildRes> createViewHolder(int position) {
                return new OfficeChildListViewHolder(regCaller);
            }
        });
        offChildLv.setAdapter(childAdapter);
        offChildLv.setOnRefreshListener(onChildListRefreshListener);
        offChildLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard keeps clicks on rows without an item from reaching the listener.
                if (childAdapter.getItem(position) != null) {
                    String parentSectName = "";
                    // Without the size check getItemText could be asked for a position outside the
                    // list; the name then stays empty.
                    if (parentOffList != null && parentOffList.size() > currentParentPosition) {
                        parentSectName = parentAdapter.getItemText(currentParentPosition);
                    }
                    offListListener.onSelectOfficeInfo(childAdapter.getItem(position), parentSectName);
                }
            }
        });
        offChildLv.autoLoadData();
    }

    /**
     * 初始化在线咨询入口
     */
    private void initConsEntryHint() {
        consEntryView.setVisibility(View.GONE);
        // If this time falls on today, no listeners are set and no request is sent, so the banner
        // stays hidden.
        long lastCloseTime = SharedPreferencesUtil.getXmlLongData(closeSharedPreferencesKey);
        // 判断是否在今天关闭过
        if (!BridgeUtil.isToday(lastCloseTime)) {

            OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // One listener serves both views; the clicked view's identity picks the
                    // branch.
                    if (v == consEntryView) {
                        collectLog("POPUPS-CLICK");
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("isFromOnlineCons", true);
                        param.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
                        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), param);
                    }
                    // 点击关闭按钮
                    else if (v == consEntryCloseBtn) {
                        collectLog("POPUPS-CLOSE");
                        // 记录关闭时间
                        SharedPreferencesUtil.setData(closeSharedPreferencesKey, System.currentTimeMillis());
                        consEntryView.setVisibility(View.GONE);
                    }
                }
            };
            consEntryView.setOnClickListener(clickListener);
            consEntryCloseBtn.setOnClickListener(clickListener);

            /** 请求咨询入口文字 */
            String pageId = hosId > 0 ? "HOS-DEPT-LIST" : "YUN-SECT-LIST";
            ScienceRequestManager.getPopupsRes(mParent, pageId, new IHttpRequestListener<SciencePopupsRes>() {
                @Override
                public void onSuccess(SciencePopupsRes data, List<SciencePopupsRes> dataList, String msg) {
                    if (!Handler_Verify.isListTNull(dataList)) {
                        // 随机取出一个数据
                        popupsRes = dataList.get(new Random().nextInt(dataList.size()));
                        String prompt = popupsRes.getShowTxt();
                        if (!TextUtils.isEmpty(prompt)) {
                            consEntryView.setVisibility(View.VISIBLE);
                            // showTxt may hold markup, which fromHtml renders as styled text.
                            consEntryHintTV.setText(Html.fromHtml(prompt));
                            consEntryCloseBtn.setText(getString(R.string.wellebex_office_cons_entry_time_count_close, consEntryTimeCount));
                            // 设置入口展示时长
                            Long showSeconds = popupsRes.getShowSeconds();
                            // A null showSeconds keeps the current count, 5 unless changed.
                            if (showSeconds != null) {
                                consEntryTimeCount = showSeconds;
                            }
                            collectLog("POPUPS-SHOW");
                            // Logs the show event and starts the one-second countdown.
                            startTimeCountTimer();
                        } else {
                            consEntryView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFail(String result, String errorNo) {

                }
            });
        }
    }

    /**
     * 父分类ListView滑动监听器
     */
    AbsListView.OnScrollListener parentListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Shows the pinned header once the selected row reaches or passes the top. Example: with
        // parent 3 selected, first visible 4 shows it, first visible 2 hides it. Any exception
        // here, such as a missing adapter, hides the header.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                if (firstVisibleItem >= currentParentPosition) {
                    if (!offParentListItem.isShown()) {
                        String parentOfficeName = ((OfficeParentListViewAdapter) offParentLv.getAdapter()).getSelectedOffName();
                        offParentListItem.setText(parentOfficeName);
                        offParentListItem.setVisibility(View.VISIBLE);
                        offParentListItemLeft.setVisibility(View.VISIBLE);
                    }
                } else if (offParentListItem.isShown()) {
                    offParentListItem.setVisibility(View.GONE);
                    offParentListItemLeft.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                if (offParentListItem.isShown()) {
                    offParentListItem.setVisibility(View.GONE);
                    offParentListItemLeft.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * 子分类刷新事件监听器
     */
    SwipeRefreshLayout.OnRefreshListener onChildListRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Parent clicks are off while a child request runs, because the callback reads
            // currentParentPosition when it finishes; a switch mid-request would store children
            // under the wrong parent. Both callbacks turn clicks back on.
            offParentLv.setOnItemClickListener(null);
            // A negative type id is sent as a null parent id.
            String parentId = parentOffList.get(currentParentPosition).getYunSectTypeId() < 0 ? null : String.valueOf(parentOffList.get(currentParentPosition).getYunSectTypeId());
            HosRequestManager.getChildOffRes(mParent, parentId, null, hosId, parentOffList.get(currentParentPosition).getCateValue(), hosDistId, new IHttpRequestListener<HosOfficeChildRes>() {
                @Override
                public void onSuccess(HosOfficeChildRes data, List<HosOfficeChildRes> dataList, String msg) {
                    // A failed refresh leaves the list unchanged and writes no cache entry, so
                    // returning to this parent fetches it again.
                    childAdapter.refreshDataList(dataList);
                    childListGroup.put(currentParentPosition, dataList);
                    offChildLv.stopRefreshing();
                    offParentLv.setOnItemClickListener(parentListItemClickListener);
                }

                @Override
                public void onFail(String result, String errorNo) {
                    offChildLv.stopRefreshing();
                    offParentLv.setOnItemClickListener(parentListItemClickListener);
                }
            });

        }
    };
    /**
     * 父分类列表点击事件监听器
     */
    AdapterView.OnItemClickListener parentListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking the selected parent does nothing, so its list is not cleared or reloaded.
            if (currentParentPosition != position) {
                ((OfficeParentListViewAdapter) parent.getAdapter()).setSelectedPosition(position);
                currentParentPosition = position;
                // Clears first so the previous parent's children never show under the new
                // selection.
                childAdapter.clearList();
                // A cached list shows at once; otherwise a refresh is started to fetch it.
                if (childListGroup.get(position) != null) {
                    childAdapter.refreshDataList(childListGroup.get(position));
                } else {
                    offChildLv.startRefreshing();
                }
            }
        }
    };

    /**
     * 统计日志
     */
    private void collectLog(String code) {
        // Before a banner text is chosen the popup id is sent as null.
        CustomHsAnalyticsManager.collectLog(code, popupsRes == null ? null : popupsRes.getPuId());
    }

    /**
     * 根据页面状态设置View
     */
    @Override
    protected View setViewByStatus(int status) {
        // The status is recorded so the countdown only runs while the success view is shown.
        viewStatus = status;
        return super.setViewByStatus(status);
    }

    /**
     * 开始计时器
     */
    private void startTimeCountTimer() {
        // At zero or below the close button gets its plain label and the banner is hidden, ending
        // the timer.
        if (consEntryTimeCount <= 0) {
            consEntryCloseBtn.setText(R.string.wellebex_office_cons_entry_close);
            // 隐藏该入口
            consEntryView.setVisibility(View.GONE);
        } else {
            // One Runnable is created and reused for every tick, so removeCallbacks can find it.
            if (timeCountRunnable == null) {
                timeCountRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removing pending posts of itself first keeps at most one tick queued
                            // before the next is posted.
                            consEntryView.removeCallbacks(this);
                            // When hidden from the user or not in the success state, ticks
                            // continue each second but the count does not fall, pausing it.
                            // Example with 3 seconds: ticks read 2, 1, 0, and the call below then
                            // hides the banner.
                            if (isVisibleToUser && viewStatus == SUCCESS_VIEW) {
                                consEntryTimeCount--;
                            }
                            consEntryCloseBtn.setText(getString(R.string.wellebex_office_cons_entry_time_count_close, consEntryTimeCount));
                            startTimeCountTimer();
                        } catch (Throwable e) {
                            // An exception before the next post is scheduled ends the countdown
                            // for good.
                            e.printStackTrace();
                        }
                    }
                };
            }
            consEntryView.postDelayed(timeCountRunnable, 1000);
        }
    }

    /**
     * 监听用户可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read by each countdown tick to decide whether to decrement.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Zeroing the count makes any tick that still runs end through the zero branch instead of
        // posting again.
        if (timeCountRunnable != null) {
            // 停止计时
            consEntryTimeCount = 0;
            consEntryView.removeCallbacks(timeCountRunnable);
        }
    }
}
