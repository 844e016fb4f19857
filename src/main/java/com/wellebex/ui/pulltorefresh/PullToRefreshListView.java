/*
 * Plugs a plain ListView into the pull-to-refresh base. Pulling may start only when the list is
 * scrolled fully to its top or bottom edge.
 */
package com.wellebex.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 包裹 ListView 的下拉刷新/上拉加载控件
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at both edges, so pulling works when there are no rows.
		if (listView.getChildCount() == 0) {
			return true;
		}
		// The list is ready only when the first row is visible and its top is not above the top
		// padding.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int childCount = listView.getChildCount();
		if (childCount == 0) {
			return true;
		}
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 设置列表为空时显示的视图，放在列表所在的容器里
	 */
	public void setEmptyView(View emptyView) {
		// The parent is the FrameLayout the base class wraps the list in, so the empty view
		// overlays the list in the same area.
		ViewGroup container = (ViewGroup) getRefreshableView().getParent();
		// A view that has a parent cannot be added again, so it is detached first.
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		getRefreshableView().setEmptyView(emptyView);
	}
}
