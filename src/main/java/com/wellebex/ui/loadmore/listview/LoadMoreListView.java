/*
 * Turns the list's own scroll callback into a load-more trigger. When the last row comes into
 * view, the footer shows a loading label and the listener is called once. The loading flag blocks
 * further calls until loadMoreFinish clears it. hasMore starts false, so nothing triggers until
 * loadMoreFinish has reported another page.
 */
package com.wellebex.ui.loadmore.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 滚到底部自动加载更多的 ListView：底部显示加载状态，加载完成后调用 loadMoreFinish
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 加载更多监听
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final TextView footerText;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;
	private boolean hasMore;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 文字放在容器里，隐藏文字时底部不占高度
		FrameLayout footer = new FrameLayout(context);
		footerText = new TextView(context);
		// Converts 12 dp to pixels; at density 2 this gives 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setGravity(Gravity.CENTER);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// The footer is added as not selectable, so its row cannot be picked or focused as an
		// item.
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.onLoadMoreListener = listener;
	}

	/**
	 * 一页加载结束
	 * 
	 * @param emptyResult 列表是否为空(为空时不显示底部)
	 * @param hasMore 是否还有下一页
	 */
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		this.loading = false;
		this.hasMore = hasMore;
		if (emptyResult) {
			footerText.setVisibility(View.GONE);
		} else {
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(hasMore ? R.string.wellebex_ui_ptr_pull_up_label : R.string.wellebex_ui_loadmore_no_more_label);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer row. With firstVisibleItem 5, 10 visible and 15
		// total, 15 >= 15 holds and a load starts; a visibleItemCount of 0 skips calls made before
		// any rows exist.
		if (hasMore && !loading && onLoadMoreListener != null && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(R.string.wellebex_ui_ptr_refreshing_label);
			onLoadMoreListener.onLoadMore();
		}
	}
}
