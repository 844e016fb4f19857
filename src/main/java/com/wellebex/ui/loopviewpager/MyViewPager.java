/*
 * Binds the looping adapter and a Handler that drives auto-scroll, and recentres the pager
 * whenever the adapter's data changes. While a finger is down it pauses auto-scroll, then posts
 * message 1 to restart it on release. It also records the press state in the shared
 * LoopPagerObject.
 */
package com.wellebex.ui.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 循环轮播用的ViewPager：数据到来时停在中间（左右都能一直滑），手指按住时暂停自动轮播，
 * 松开后重新开始。轮播Handler约定：消息 0 翻到下一页，消息 1 开始轮播
 */
public class MyViewPager extends ViewPager {

	/** 自动轮播的Handler */
	private Handler loopHandler;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置循环适配器及自动轮播的Handler
	 */
	public void setInfinateAdapter(Handler handler, final InfiniteLoopViewPagerAdapter adapter) {
		loopHandler = handler;
		setAdapter(adapter);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// 回到中间且是真实页数整数倍的位置，即真实的第 0 页
				int realCount = adapter.getRealCount();
				if (realCount > 0) {
					int middle = adapter.getCount() / 2;
					// With the 10000-page count, middle is 5000; for 3 real pages, 5000 % 3 is 2,
					// so the pager jumps without animation to 4998, which shows real page 0.
					setCurrentItem(middle - middle % realCount, false);
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LoopPagerObject loopPagerObject = LoopPagerObject.getIntance();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				loopPagerObject.isDown = true;
				if (loopHandler != null) {
					// Both message kinds are cleared so that no queued page turn or restart fires
					// while the finger is down.
					loopHandler.removeMessages(0);
					loopHandler.removeMessages(1);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				loopPagerObject.isDown = false;
				if (loopHandler != null) {
					loopHandler.removeMessages(0);
					loopHandler.removeMessages(1);
					loopHandler.sendEmptyMessage(1);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
