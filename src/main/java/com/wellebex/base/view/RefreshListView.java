/*
 * A SwipeRefreshLayout that creates its own ListView and forwards adapter and item clicks to it.
 * It keeps the refresh listener so that startRefreshing and autoLoadData can show the spinner and
 * call onRefresh directly, just as a pull gesture would. The page calls stopRefreshing when its
 * data has loaded.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表：下拉、startRefreshing或autoLoadData时通知刷新监听，加载完后调用stopRefreshing
 */
public class RefreshListView extends SwipeRefreshLayout {

	private final ListView listView;

	private OnRefreshListener onRefreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built in code and added as the only child, so any list written in the layout XML is not
		// used here.
		listView = new ListView(context);
		addView(listView);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		super.setOnRefreshListener(listener);
		// A copy is kept because setRefreshing(true) in SwipeRefreshLayout does not call the
		// listener itself.
		this.onRefreshListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 显示刷新状态并通知刷新
	 */
	public void startRefreshing() {
		setRefreshing(true);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/**
	 * 自动加载(刷新)数据
	 */
	public void autoLoadData() {
		// Runs at once, not through the message queue, so the refresh listener must already be
		// set.
		startRefreshing();
	}

	/**
	 * 结束刷新状态
	 */
	public void stopRefreshing() {
		setRefreshing(false);
	}
}
