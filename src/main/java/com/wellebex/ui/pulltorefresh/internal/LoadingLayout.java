/*
 * Builds the header shown above pulled-down content, or the footer below pulled-up content: a
 * centered row of arrow text, a small spinner and a label sits inside a frame whose outer height
 * the caller changes with the pull distance. The row is anchored to the frame's bottom edge for a
 * header and its top edge for a footer, so it is revealed from the side that meets the content.
 * Callers move the row between pullToRefresh, releaseToRefresh and refreshing, and reset returns
 * it to the pull state. getContentSize gives the height at which the whole row is exposed.
 */
package com.wellebex.ui.pulltorefresh.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 下拉刷新的头部/上拉加载的尾部：第一个子视图是内容容器(方向箭头、进度圈、提示文字)，
 * 外层高度随拉动距离变化
 */
public class LoadingLayout extends FrameLayout {

	private final LinearLayout innerLayout;
	private final TextView indicatorText;
	private final ProgressBar progressBar;
	private final TextView labelText;
	private final boolean fromStart;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private boolean showIndicator = true;

	/**
	 * @param fromStart true 为顶部的下拉头部，false 为底部的上拉尾部
	 */
	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		this.fromStart = fromStart;
		// 12dp converted to pixels; at density 2.0 this is 24 px, used for the row's padding and
		// the gap before the label.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);

		innerLayout = new LinearLayout(context);
		innerLayout.setGravity(Gravity.CENTER);
		innerLayout.setPadding(padding, padding, padding, padding);
		indicatorText = new TextView(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		labelText = new TextView(context);
		labelText.setPadding(padding, 0, 0, 0);
		innerLayout.addView(indicatorText);
		innerLayout.addView(progressBar);
		innerLayout.addView(labelText);
		// Gravity BOTTOM for a header keeps the row pinned to the edge next to the content while
		// the frame is still shorter than the row.
		addView(innerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				fromStart ? Gravity.BOTTOM : Gravity.TOP));

		pullLabel = context.getString(fromStart ? R.string.wellebex_ui_ptr_pull_down_label : R.string.wellebex_ui_ptr_pull_up_label);
		releaseLabel = context.getString(fromStart ? R.string.wellebex_ui_ptr_release_refresh_label
				: R.string.wellebex_ui_ptr_release_load_label);
		refreshingLabel = context.getString(R.string.wellebex_ui_ptr_refreshing_label);
		// Puts the widgets into their initial state: spinner hidden, arrow shown according to
		// showIndicator, and the pull label set.
		reset();
	}

	/**
	 * @return 内容完全露出所需的高度
	 */
	public int getContentSize() {
		// UNSPECIFIED specs give the row's natural height, whatever the frame's current and
		// possibly collapsed size is.
		innerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return innerLayout.getMeasuredHeight();
	}

	/**
	 * New labels take effect the next time a state method sets the text; the label already on
	 * screen is not changed.
	 */
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
		// The arrow stays hidden while the spinner is visible, so turning the indicator on during
		// refreshing never shows both.
		indicatorText.setVisibility(showIndicator && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	/**
	 * 拉动中、未到松开即刷新的距离
	 */
	public void pullToRefresh() {
		// The arrow points along the pull direction, down for a header and up for a footer;
		// releaseToRefresh flips it to show that letting go will trigger the action.
		indicatorText.setText(fromStart ? "↓" : "↑");
		labelText.setText(pullLabel);
	}

	/**
	 * 已到松开即刷新的距离
	 */
	public void releaseToRefresh() {
		indicatorText.setText(fromStart ? "↑" : "↓");
		labelText.setText(releaseLabel);
	}

	/**
	 * 刷新中
	 */
	public void refreshing() {
		indicatorText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		labelText.setText(refreshingLabel);
	}

	/**
	 * 回到初始状态
	 */
	public void reset() {
		progressBar.setVisibility(View.GONE);
		indicatorText.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
		// Runs after the visibility changes because refreshing replaced the label text, which has
		// to return to the pull label.
		pullToRefresh();
	}
}
