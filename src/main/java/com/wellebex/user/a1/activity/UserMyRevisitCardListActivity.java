/*
 * Shows the user's revisit cards as a paged list with pull-to-refresh and load-more. initLayout
 * builds the adapter and paging model and binds them to the list view, which calls back into
 * loadData with a page offset. Each response is pushed into the model, the adapter is notified,
 * and the list view is told whether more pages exist. Tapping a card whose status equals the first
 * configured status string opens the doctor detail screen for a revisit. The explain links and the
 * failure-retry view also hang off this load cycle.
 */
package com.wellebex.user.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.user.a1.listener.IRevisitListToUserListener;
import com.wellebex.user.a1.viewholder.MyRevisitListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 复诊卡记录列表
 */
public class UserMyRevisitCardListActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView revisitView;

    @InjectView
    private ListView revisitListView;

    @InjectView
    private TextView resiviPrimaryTV;

    /**
     * Holds the loaded cards and the paging state; its list page info is shared with the adapter
     * in initAdapter.
     */
    private PagedListDataModel<RevisitCardRes> pageListDataModel;
    private PagedListViewDataAdapter<RevisitCardRes> adapter;
    /**
     * Status strings from a resource array; element 0 decides whether a card can be used, and the
     * first three are sent as the request's status filter.
     */
    String[] revisiStatus;
    List<String> revisiStatusList = new ArrayList<>();

    private TextView wellebexTvHint;
    private TextView wellebexDetailTvHint;
    /**
     * Re-read from an integer resource on every load and sent as the request size in place of the
     * mNumPerPage argument.
     */
    private int PAGE_SIZE;
    /**
     * When true, onResume clears it and reloads the list.
     */
    private boolean isRefresh;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_revisit_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.revisitView);
        initAdapter();
    }

    private void initAdapter() {

        // The spinner stays up until a success or failure callback calls endProgress.
        startProgress();
        resiviPrimaryTV.setOnClickListener(clickListener);
        revisitView.setEmptyView(setEmptyView(),null);

        adapter = new PagedListViewDataAdapter<RevisitCardRes>();
        adapter.setViewHolderCreator(new ViewHolderCreator<RevisitCardRes>() {

            @Override
            public ViewHolderBase<RevisitCardRes> createViewHolder(int position) {
                // Each row holder gets a callback that fires when the user picks that card.
                return new MyRevisitListViewHolder(UserMyRevisitCardListActivity.this, new IRevisitListToUserListener() {
                    @Override
                    public void toUseRevisit(RevisitCardRes myResiviRes) {
                        // The null check runs first so a card without a status does nothing
                        // instead of failing in equals.
                        if (myResiviRes.getStatus() != null && revisiStatus[0].equals(myResiviRes.getStatus())) {
                            BaseJSONObject params = new BaseJSONObject();
                            params.put("doctorId", myResiviRes.getDocId());
                            params.put("doctorId", myResiviRes.getDocId());
                            // The business type is keyed by the enum's class name so the doctor
                            // detail screen opens in revisit mode.
                            params.put(DocBizType.class.getName(), DocBizType.REVISIT);
                            openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), params);
                        }
                    }
                });
            }
        });

        pageListDataModel = new PagedListDataModel<RevisitCardRes>(ListPageContants.PAGE_SIZE);
        // Registering this activity as handler routes every page request from the list view to
        // loadData.
        pageListDataModel.setPageListDataHandler(this);

        // Adapter and model must share one list page info so the adapter sees the same paging
        // state the model updates.
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        revisitView.setPagedListDataModel(pageListDataModel);
        revisitView.setAdapter(adapter);
        revisitView.autoLoadData();

        revisiStatus = getResources().getStringArray(R.array.my_revisi_status_list);
        if (revisiStatus.length >= 0) {
            // Copies exactly the first three statuses, so the resource array needs at least three
            // entries or this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 3; i++) {
                revisiStatusList.add(revisiStatus[i]);
            }
        }
    }

    @Override
    public void loadData(final int mNumPerPage, final int mPageOff, final boolean isRefresh) {
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_order_center_config_page_size);
        UserOrderCenterRequestManager.getMyResivitList(this, null, null, revisiStatusList, PAGE_SIZE, mPageOff, new IHttpRequestListener<RevisitCardListRes>() {
            @Override
            public void onSuccess(RevisitCardListRes myResiviListRes, List<RevisitCardListRes> rawData, String rawJsonData) {

                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                if (!Handler_Verify.isListTNull(myResiviListRes.getList())) {
                    //成功加载
                    resiviPrimaryTV.setVisibility(View.VISIBLE);
                    // The total lets the model compute hasMore; isRefresh decides whether this
                    // page replaces or extends the list.
                    pageListDataModel.addRequestResult(myResiviListRes.getList(), myResiviListRes.getTotal(), isRefresh);
                } else {
                    //失败加载
                    pageListDataModel.loadFail();
                    setEmptyView();
                    // An empty page after the first still has earlier rows, so the link stays; for
                    // example an empty page 2 keeps it visible, an empty page 1 hides it.
                    if (mPageOff != 1) {
                        resiviPrimaryTV.setVisibility(View.VISIBLE);
                    }else{
                        resiviPrimaryTV.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                // Passing emptiness and hasMore lets the list view settle its footer and stop or
                // allow further loading.
                revisitView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

            }

            @Override
            public void onFail(String errorCode, String errorMessage) {

                endProgress();
                pageListDataModel.loadFail();

                adapter.notifyDataSetChanged();
                resiviPrimaryTV.setVisibility(View.GONE);
                revisitView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                // The full-screen failure view appears only when nothing is loaded; a failed later
                // page keeps the existing rows.
                if (pageListDataModel.isEmpty()) {
                    //网络故障
                    View view = setViewByStatus(FAIL_VIEW);
                    if (view != null) {
                        view.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View view) {
                                startProgress();
                                // Retry restarts the spinner and runs the same automatic load used
                                // at startup.
                                revisitView.autoLoadData();
                            }
                        });
                    }
                }
            }
        });
    }

    private View setEmptyView() {

        // A new empty view is inflated on each call, and the hint fields are reassigned to that
        // latest view.
        View emptyView = getLayoutInflater().inflate(R.layout.wellebex_include_myrevisit_list_emptyview, null);
        wellebexTvHint = (TextView) emptyView.findViewById(R.id.wellebexTvHint);
        wellebexDetailTvHint = (TextView) emptyView.findViewById(R.id.wellebexDetailTvHint);
        wellebexTvHint.setText(this.getResources().getString(R.string.wellebex_my_revisi_list_empty));

        wellebexDetailTvHint.setText(this.getResources().getString(R.string.wellebex_my_revisi_list_empty_goto_detail));
        wellebexDetailTvHint.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                openNewActivity(UserCenterActionContants.ACTION_USER_REVISIT_EXPLAIN_A1.val());
            }
        });
        return emptyView;
    }

    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // Filters by view id, so this listener acts only for the primary explain link.
            if (view.getId() == R.id.resiviPrimaryTV) {
                openNewActivity(UserCenterActionContants.ACTION_USER_REVISIT_EXPLAIN_A1.val());
            }
        }
    };

    @Override
    public void onResume() {
        // The flag is cleared before reloading so one resume triggers at most one refresh.
        if (isRefresh) {
            isRefresh = false;
            revisitView.autoLoadData();
        }
        super.onResume();
    }
}
