/*
 * Decides for each gesture whether the enclosing scrolling view may intercept touches. It records
 * the down point, and on each move it blocks interception while horizontal travel exceeds vertical
 * travel; up or cancel lifts the block.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 放在可纵向滚动的View中的ViewPager：横向滑动时不让外层的滚动View拦截触摸，纵向滑动时交还给它
 */
public class SwipeViewPager extends ViewPager {

	/** 包含本ViewPager的可滚动View */
	private ViewGroup scrollingView;
	private float downX;
	private float downY;

	public SwipeViewPager(Context context) {
		super(context);
	}

	public SwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingViews(ViewGroup scrollingView) {
		this.scrollingView = scrollingView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrollingView != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					break;
				// The check runs on every move from the down point, so the decision can change
				// mid-gesture; e.g. dx 30, dy 10 blocks the outer view, while dx 10, dy 10 lets it
				// intercept.
				case MotionEvent.ACTION_MOVE:
					// 会一并通知滚动View的各层父View
					scrollingView.requestDisallowInterceptTouchEvent(
							Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scrollingView.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
