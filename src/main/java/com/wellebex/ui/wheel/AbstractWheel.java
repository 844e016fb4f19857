/*
 * Holds the scroll state of a wheel picker: the current item index plus a pixel offset from
 * center, which subclasses turn into drawing. Finger movement calls doScroll, which turns
 * accumulated pixels into whole-item steps and notifies change listeners. On release, a fling or a
 * justify animation is driven by a Scroller through scrollRunnable, which calls doScroll each
 * frame. When a fling ends it hands over to justify, and when that animation ends finishScrolling
 * clears the flags and notifies scroll listeners. Subclasses supply the item size and which touch
 * axis is used.
 */
package com.wellebex.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件基类：保存适配器、当前项和滚动偏移，处理拖动、惯性滚动与停止后对齐到整项；
 * 项的排列和绘制由子类完成
 */
public abstract class AbstractWheel extends View {

	/** 停止后对齐到整项的动画时长(毫秒) */
	private static final int JUSTIFY_DURATION = 200;

	protected AbstractWheelTextAdapter viewAdapter;
	protected int currentItem;
	protected int visibleItems = 5;
	protected boolean allItemsVisible;
	/** 当前项相对中心的偏移(像素)，正值表示内容向下移动 */
	protected int scrollingOffset;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Scroller scroller;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private int lastTouchPosition;
	private int lastScrollPosition;
	private boolean isScrolling;
	private boolean isJustifying;

	/**
	 * Reacts to the adapter's invalidation by clamping the current item, clearing the offset and
	 * redrawing.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	};

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// The Scroller reports absolute positions starting from 0, so only the step since the
			// last frame goes to doScroll; lastScrollPosition must be reset to 0 before each new
			// fling or justify.
			boolean more = scroller.computeScrollOffset();
			int position = scroller.getCurrY();
			int delta = position - lastScrollPosition;
			lastScrollPosition = position;
			boolean atEdge = delta != 0 && doScroll(delta);
			// There are three outcomes: keep animating; a fling has ended or hit the first or last
			// item, so snap to a whole item; or the justify animation itself has ended, so
			// scrolling finishes.
			if (more && !atEdge) {
				postOnAnimation(this);
			} else if (!isJustifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	/**
	 * @return 一项在滚动方向上的尺寸(像素)
	 */
	protected abstract int getItemDimension();

	/**
	 * @return 触摸点在滚动方向上的坐标
	 */
	protected abstract int getMotionPosition(MotionEvent event);

	/**
	 * @return 滚动方向上的速度(像素/秒)
	 */
	protected abstract float getMotionVelocity(VelocityTracker tracker);

	/**
	 * Unregisters from the old adapter first so it no longer refreshes this wheel; onDataChanged
	 * then fits currentItem to the new count.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		onDataChanged();
	}

	/**
	 * 数据变化：当前项超出新数据范围时退到最后一项
	 */
	private void onDataChanged() {
		int count = getItemsCount();
		if (currentItem >= count) {
			// With 0 items this sets currentItem to 0. With 10 items shrinking to 4 and
			// currentItem 7, it becomes 3, and change listeners are not notified.
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 设置同时显示的项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置可见范围内的项是否都清晰显示；为 false 时远离中心的项被渐隐
	 */
	public void setAllItemsVisible(boolean isAllVisible) {
		allItemsVisible = isAllVisible;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；超出范围时忽略，变化时通知 OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Out-of-range indexes are ignored, and so is every index when there are no items.
		if (index < 0 || index >= count) {
			return;
		}
		// Clears the offset so the chosen item ends up exactly centered.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener can add listeners during its callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for a disabled or empty wheel lets the touch go to other views.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int position = getMotionPosition(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling or justify in progress, so the finger takes over at
			// once.
			scroller.forceFinished(true);
			removeCallbacks(scrollRunnable);
			isJustifying = false;
			lastTouchPosition = position;
			if (getParent() != null) {
				// Asks the parent containers not to intercept, so drags along the wheel stay with
				// it.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving toward larger coordinates gives a positive delta, which raises
			// scrollingOffset and moves toward earlier items.
			int delta = position - lastTouchPosition;
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A unit of 1000 gives the velocity in pixels per second, the unit of the fling
			// threshold.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) getMotionVelocity(velocityTracker);
			velocityTracker.recycle();
			velocityTracker = null;
			// A tap with no movement and no leftover offset starts neither a fling nor a justify.
			if (isScrolling || scrollingOffset != 0) {
				startScrolling();
				if (Math.abs(velocity) > minFlingVelocity) {
					lastScrollPosition = 0;
					// The fling starts at 0 with limits so large they never bind; doScroll's edge
					// check is what stops it at the first or last item.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					postOnAnimation(scrollRunnable);
				} else {
					justify();
				}
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * 把剩余偏移滚到最近的整项
	 */
	private void justify() {
		int itemSize = getItemDimension();
		int distance = -scrollingOffset;
		// Picks the nearest whole item. With itemSize 40 and offset 25 the distance is 15, so the
		// wheel moves on by one item; with offset 15 the distance is −15 and it returns to the
		// current item. A positive offset never moves past the first item, and a negative one
		// never moves past the last.
		if (itemSize > 0 && scrollingOffset > itemSize / 2 && currentItem > 0) {
			distance = itemSize - scrollingOffset;
		} else if (itemSize > 0 && scrollingOffset < -itemSize / 2 && currentItem < getItemsCount() - 1) {
			distance = -itemSize - scrollingOffset;
		}
		// An already aligned wheel finishes at once, firing onScrollingFinished if scrolling had
		// started.
		if (distance == 0) {
			finishScrolling();
			return;
		}
		// isJustifying tells scrollRunnable that the next end is final and must not start another
		// justify.
		isJustifying = true;
		lastScrollPosition = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		postOnAnimation(scrollRunnable);
	}

	/**
	 * 按像素滚动：每滚过一整项当前项随之变化，首尾项处不能再向外滚
	 * 
	 * @return 是否已到首项或末项
	 */
	private boolean doScroll(int delta) {
		int itemSize = getItemDimension();
		int count = getItemsCount();
		if (itemSize <= 0 || count == 0) {
			scrollingOffset = 0;
			return true;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole items change currentItem: with
		// itemSize 40, an offset of 95 gives 2 steps back and leaves 15.
		int steps = scrollingOffset / itemSize;
		int position = currentItem - steps;
		boolean atEdge = false;
		// Steps are limited so the index stays in range: at currentItem 1, 3 steps back become 1
		// step, landing on item 0.
		if (position < 0) {
			steps = currentItem;
			position = 0;
			atEdge = true;
		} else if (position >= count) {
			steps = currentItem - count + 1;
			position = count - 1;
			atEdge = true;
		}
		scrollingOffset -= steps * itemSize;
		// Content cannot move further down at the first item or further up at the last, so the
		// leftover offset is dropped there.
		if ((position == 0 && scrollingOffset > 0) || (position == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			atEdge = true;
		}
		if (position != currentItem) {
			int old = currentItem;
			currentItem = position;
			notifyChangingListeners(old, position);
		}
		invalidate();
		// true tells scrollRunnable to end a fling early and justify.
		return atEdge;
	}
}
