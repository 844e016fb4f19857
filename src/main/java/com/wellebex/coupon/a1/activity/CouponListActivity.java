/*
 * Shows the user's coupons as a paged list that can be refreshed and can load more pages, under a
 * header that links to a rules page. initLayout wires the adapter and the paged data model to the
 * list view, then starts the first load. The model calls back loadData for each page, which sends
 * a request; its response arrives in onSuccess or onFail. Those callbacks feed the model and
 * switch the page between its success, empty and fail views.
 */
package com.wellebex.coupon.a1.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.coupon.a1.contants.CouponContants;
import com.wellebex.coupon.a1.viewholder.CouponListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoListRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

/**
 * 我的优惠劵（优惠劵列表）
 */
public class CouponListActivity extends WellebexBridgeActivity implements PagedListDataModel.PagedListDataHandler, IHttpRequestListener<CouponVoListRes> {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private RefreshAndMoreListView couponRMView;// 上拉加载
    @InjectView
    private ListView couponRMListView;
    /**
     * Not injected, because this view lives in the header inflated by addHeaderView rather than in
     * the activity layout.
     */
    private View couponPrimary;
    @InjectView
    private View couponCollect;
    private PagedListDataModel<CouponVoRes> pageListDataModel;
    private PagedListViewDataAdapter<CouponVoRes> adapter;
    /**
     * Holds the flag from the latest loadData call so that the response callbacks can tell the
     * model whether to replace its items or append to them.
     */
    private boolean isRefresh;// 是否刷新


    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Retries the load through the list view, which calls loadData again through the data
            // model.
            if (v.getId() == R.id.commonEmptyView) {// 当前view设置了点击事件
                couponRMView.autoLoadData();
            } else if (v.getId() == R.id.couponCollect) {// 领券规则
                BaseJSONObject intentJson = new BaseJSONObject();
                // Both header links open the same rule action and differ only in the web type
                // value they pass, 0 for the activity page and 1 for the usage rules.
                intentJson.put(CouponContants.BUNDLE_DATA_COUPON_WEB_TYPE,
                        CouponContants.COUPON_WEB_TYPE_ACTIVITY);
                openNewActivity(
                        CouponActionContants.ACTION_COUPON_RULE_A1.val(),
                        intentJson);
            } else if (v.getId() == R.id.couponPrimary) {// 使用规则
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put(CouponContants.BUNDLE_DATA_COUPON_WEB_TYPE,
                        CouponContants.COUPON_WEB_TYPE_RULE);
                openNewActivity(
                        CouponActionContants.ACTION_COUPON_RULE_A1.val(),
                        intentJson);
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_coupon_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // 页面默认样式
        setFailImageTopSpacing((int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space));
        // emptyView设置点击事件之前，需要初始化上面的数据
        setEmptyViewDatas(R.drawable.wellebex_emptyview_img, getString(R.string.wellebex_coupon_no_data_hint));
        // 添加头部
        addHeaderView();

        // 加载完成最终显示页面
        initWholeView();
        // The adapter and the data model share one page-info object, so the adapter sees the
        // paging state the model keeps.
        adapter = new PagedListViewDataAdapter<>();
        // cell显示布局
        adapter.setViewHolderCreator(new ViewHolderCreator<CouponVoRes>() {
            @Override
            public ViewHolderBase<CouponVoRes> createViewHolder(
                    int position) {
                return new CouponListViewHolder();
            }
        });
        // 页面数据初始化，请求
        pageListDataModel = new PagedListDataModel<>(
                ListPageContants.PAGE_SIZE);
        // Registering this activity as the handler is what routes every page request to loadData.
        pageListDataModel.setPageListDataHandler(this);
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        // A blank view is set as the list's own empty view, because the page shows its empty state
        // through setViewByStatus instead.
        couponRMView.setEmptyView(new View(CouponListActivity.this), null);
        couponRMView.setPagedListDataModel(pageListDataModel);
        couponRMView.setAdapter(adapter);
        // 页面初始化自动加载
        couponRMView.autoLoadData();
    }

    /**
     * 添加头部
     */
    private void addHeaderView() {
        View headerView = View.inflate(this, R.layout.wellebex_header_coupon_list_a1, null);
        couponPrimary = headerView.findViewById(R.id.couponPrimary);
        couponPrimary.setOnClickListener(clickListener);
        // Stays hidden until a response brings at least one coupon.
        couponPrimary.setVisibility(View.INVISIBLE);
        couponRMListView.addHeaderView(headerView);
    }

    @Override
    protected void setListener() {
        couponCollect.setOnClickListener(clickListener);
    }

    /**
     * 数据请求
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        this.isRefresh = isRefresh;
        // The success view is shown while the request runs, so the list stays visible during a
        // refresh or a next-page load.
        setViewByStatus(SUCCESS_VIEW);
        CouponRequestManager.requestMyCoupon(this, mNumPerPage, mPageOff, this);
    }

    @Override
    public void onSuccess(CouponVoListRes data, List<CouponVoListRes> dataList, String html) {
        if (data != null) {
            long total = data.getTotal();
            // The total is narrowed from long to int for the model, which uses it to work out
            // hasMore.
            pageListDataModel.addRequestResult(data.getList(), (int) total, isRefresh);
        } else {
            // A null response is recorded as an empty page with a total of 0, which ends paging
            // and leads to the empty view when no items were loaded earlier.
            pageListDataModel.addRequestResult(null, 0, isRefresh);
        }
        adapter.notifyDataSetChanged();
        couponRMView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        setViewByStatus(pageListDataModel.isEmpty() ? EMPTY_VIEW : SUCCESS_VIEW);
        couponPrimary.setVisibility(pageListDataModel.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 请求失败
     */
    @Override
    public void onFail(String kind, String errMsg) {
        // The fail view replaces the page only when nothing was loaded yet; a failed next page
        // keeps the rows already shown.
        if (pageListDataModel.isEmpty()) {
            // The fail view gets the shared listener, so tapping a view with the commonEmptyView
            // id retries the load.
            setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
            couponPrimary.setVisibility(View.INVISIBLE);
        }
        couponRMView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        pageListDataModel.loadFail();
        if (!TextUtils.isEmpty(errMsg)) {// 显示服务器返回错误信息
            ToastUtil.showCustomToast(getActivity(), errMsg);
        }
    }
}
