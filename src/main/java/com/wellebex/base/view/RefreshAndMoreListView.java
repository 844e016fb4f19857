/*
 * A SwipeRefreshLayout around a LoadMoreListView that turns pull-to-refresh and scroll-to-bottom
 * into queryFirstPage and queryNextPage calls on the PagedListDataModel. Both requests are skipped
 * silently while no model is set. The list and the footer that holds the empty view are set up
 * only in onFinishInflate, so the class works when inflated from XML. After handling a result, the
 * page calls loadMoreFinish to stop the spinner and update the empty footer and load-more state.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

/**
 * 下拉刷新、滚到底部加载更多的列表<br>
 * 下拉或autoLoadData时请求第一页，滚到底部时请求下一页，都经由PagedListDataModel交给页面的loadData；
 * 页面处理完结果后调用loadMoreFinish结束本次加载。
 */
public class RefreshAndMoreListView extends SwipeRefreshLayout {

	private LoadMoreListView loadMoreView;

	/** 空数据时显示的View的容器(列表底部) */
	private FrameLayout emptyContainer;

	private PagedListDataModel<?> pagedListDataModel;

	public RefreshAndMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through super, so the refresh gesture always goes to the data model.
		super.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (pagedListDataModel != null) {
					pagedListDataModel.queryFirstPage();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中写了LoadMoreListView子控件时直接使用，否则加载默认列表
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof LoadMoreListView) {
				loadMoreView = (LoadMoreListView) getChildAt(i);
			}
		}
		if (loadMoreView == null) {
			// Inflated with this as parent for layout params but not attached, then added
			// explicitly.
			loadMoreView = (LoadMoreListView) LayoutInflater.from(getContext())
					.inflate(R.layout.wellebex_view_refresh_and_more_list, this, false);
			addView(loadMoreView);
		}
		emptyContainer = new FrameLayout(getContext());
		emptyContainer.setVisibility(View.GONE);
		// The empty container is a non-selectable footer, so it scrolls with the list and sits
		// below any rows.
		loadMoreView.addFooterView(emptyContainer, null, false);
		loadMoreView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (pagedListDataModel != null) {
					pagedListDataModel.queryNextPage();
				}
			}
		});
	}

	/**
	 * 设置分页数据模型，刷新与加载更多都通过它请求数据
	 * 
	 * @param pagedListDataModel
	 */
	public void setPagedListDataModel(PagedListDataModel<?> pagedListDataModel) {
		// Can be set after autoLoadData, because that request runs from the message queue.
		this.pagedListDataModel = pagedListDataModel;
	}

	public void setAdapter(ListAdapter adapter) {
		loadMoreView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		loadMoreView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		loadMoreView.setOnItemLongClickListener(listener);
	}

	/**
	 * 设置列表为空时显示的View
	 * 
	 * @param emptyView
	 * @param params 空View的布局参数，为null时宽度撑满、高度自适应
	 */
	public void setEmptyView(View emptyView, ViewGroup.LayoutParams params) {
		// Only one empty view is kept; a new call replaces the previous one.
		emptyContainer.removeAllViews();
		if (params == null) {
			params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		emptyContainer.addView(emptyView, params);
	}

	/**
	 * 显示刷新状态并请求第一页
	 */
	public void startRefreshing() {
		// Shows the spinner even without a model; it then stays until loadMoreFinish is called.
		setRefreshing(true);
		if (pagedListDataModel != null) {
			pagedListDataModel.queryFirstPage();
		}
	}

	/**
	 * 自动加载(刷新)数据：放入消息队列执行，页面可在调用之后再设置分页数据模型
	 */
	public void autoLoadData() {
		// Deferred to the message queue so that the spinner and the query happen after the current
		// setup code, e.g. after setPagedListDataModel.
		post(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		});
	}

	/**
	 * 一次加载结束
	 * 
	 * @param isEmpty 列表是否为空(为空时显示空View)
	 * @param hasMore 是否还有下一页
	 */
	public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
		setRefreshing(false);
		// The empty footer is shown only for an empty result; any later non-empty result hides it
		// again.
		emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		loadMoreView.loadMoreFinish(isEmpty, hasMore);
	}

	/**
	 * 是否允许下拉刷新
	 * 
	 * @param enable
	 */
	public void setRefreshEnable(boolean enable) {
		// Disabling the layout turns off the pull gesture; scroll-to-bottom loading on the inner
		// list stays active.
		setEnabled(enable);
	}

	public LoadMoreListView getLoadMoreView() {
		return loadMoreView;
	}
}
