/*
 * While a finger is down on this pager, pull-to-refresh is switched off on the surrounding list,
 * so a sideways swipe is not taken as a pull. Refresh is switched back on when the finger lifts or
 * the gesture is cancelled.
 */
package com.wellebex.main.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.ui.loopviewpager.MyViewPager;

/**
 * 首页轮播图：手指按在轮播图上时暂停所在页面的下拉刷新，左右滑动不会被当成下拉
 */
public class BannerViewPager extends MyViewPager {

	/** 所在页面的下拉刷新控件，可为null */
	private RefreshAndMoreListView refreshView;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshAndMoreListView(RefreshAndMoreListView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (refreshView != null) {
			int action = ev.getActionMasked();
			// Done before the pager handles the down event, so refresh is already off when the
			// swipe starts.
			if (action == MotionEvent.ACTION_DOWN) {
				refreshView.setRefreshEnable(false);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// CANCEL also re-enables refresh, or a gesture taken over by a parent would leave
				// refresh off.
				refreshView.setRefreshEnable(true);
			}
		}
		// The event is always passed on, so paging behaves as usual.
		return super.dispatchTouchEvent(ev);
	}
}
