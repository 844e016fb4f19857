/*
 * Stacks a header LoadingLayout, the refreshable view in a weighted FrameLayout, and a footer
 * LoadingLayout. During a pull it reveals the header or footer by setting that layout's height. A
 * drag is claimed only after it passes the touch slop while the view is at its top (pulling down)
 * or, in BOTH mode, at its bottom (pulling up). Releasing at or beyond the layout's content size
 * starts a refresh and calls the listener; otherwise the layout collapses.
 */
package com.wellebex.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.ui.pulltorefresh.internal.LoadingLayout;

/**
 * 下拉刷新/上拉加载容器：子视图依次为头部 LoadingLayout、包着可刷新视图的容器、尾部 LoadingLayout。
 * 可刷新视图在顶部时下拉(BOTH 时在底部上拉)超过头部高度后松开即进入刷新并回调监听，
 * 刷新完成后调用 onRefreshComplete 收起
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动距离与头部露出高度之比 */
	private static final float FRICTION = 2.0f;

	/**
	 * 允许的拉动方向
	 */
	public enum Mode {
		/** 只允许顶部下拉 */
		PULL_FROM_START,
		/** 顶部下拉与底部上拉都允许 */
		BOTH
	}

	/**
	 * 下拉与上拉刷新监听
	 */
	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	/**
	 * Set by startRefreshing and cleared only by onRefreshComplete; while it is true, both touch
	 * handlers return false and touches go to the children.
	 */
	private boolean refreshing;
	private boolean beingDragged;
	private boolean pullingFromStart;
	/**
	 * The Y of the press; every drag distance is measured from here, including the slop already
	 * crossed.
	 */
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Header and footer start at height 0, so they take no space until a pull or refresh sets
		// a height; the wrapper's weight of 1 fills the rest.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * 创建被包裹的可刷新视图
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * @return 可刷新视图是否已在顶部
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * @return 可刷新视图是否已在底部
	 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.refreshListener = listener;
	}

	/**
	 * 是否在头部/尾部显示拉动方向箭头
	 */
	public void setShowIndicator(boolean showIndicator) {
		headerLayout.setShowIndicator(showIndicator);
		footerLayout.setShowIndicator(showIndicator);
	}

	public void setPullLabel(CharSequence label, Mode mode) {
		headerLayout.setPullLabel(label);
		// The footer takes the label only when BOTH is passed; the header always does.
		if (mode == Mode.BOTH) {
			footerLayout.setPullLabel(label);
		}
		refreshLabels();
	}

	public void setReleaseLabel(CharSequence label, Mode mode) {
		headerLayout.setReleaseLabel(label);
		if (mode == Mode.BOTH) {
			footerLayout.setReleaseLabel(label);
		}
	}

	public void setRefreshingLabel(CharSequence label, Mode mode) {
		headerLayout.setRefreshingLabel(label);
		if (mode == Mode.BOTH) {
			footerLayout.setRefreshingLabel(label);
		}
		refreshLabels();
	}

	private void refreshLabels() {
		// Layouts are reset only when idle, which leaves a running refresh's display alone.
		if (!refreshing) {
			headerLayout.reset();
			footerLayout.reset();
		}
	}

	/**
	 * 以下拉刷新的状态显示头部，并回调 onPullDownToRefresh
	 */
	public void setRefreshing() {
		if (!refreshing) {
			startRefreshing(true);
		}
	}

	/**
	 * 刷新结束，收起头部/尾部
	 */
	public void onRefreshComplete() {
		refreshing = false;
		headerLayout.reset();
		footerLayout.reset();
		setLoadingHeight(headerLayout, 0);
		setLoadingHeight(footerLayout, 0);
	}

	private void startRefreshing(boolean fromStart) {
		refreshing = true;
		LoadingLayout layout = fromStart ? headerLayout : footerLayout;
		layout.refreshing();
		// Holds the layout open at its full content size for as long as the refresh lasts.
		setLoadingHeight(layout, layout.getContentSize());
		if (refreshListener != null) {
			if (fromStart) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setLoadingHeight(LoadingLayout layout, int height) {
		LayoutParams params = (LayoutParams) layout.getLayoutParams();
		// When the height is unchanged, this skips setLayoutParams and the layout pass it would
		// trigger.
		if (params.height != height) {
			params.height = height;
			layout.setLayoutParams(params);
		}
	}

	/**
	 * 按拉动距离判断是否开始拖动头部/尾部
	 */
	private void checkDragging(float dy) {
		if (!beingDragged && Math.abs(dy) > touchSlop) {
			// Down needs the view at its top; up needs BOTH mode and the view at its bottom. Once
			// set, beingDragged is not checked again until the next press or release.
			if (dy > 0 && isReadyForPullStart()) {
				beingDragged = true;
				pullingFromStart = true;
			} else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
				beingDragged = true;
				pullingFromStart = false;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragging(event.getY() - initialY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		// Returning true takes the gesture from the children, so later events arrive at
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		// This is picked before the switch, from the direction of the current drag, and picked
		// again after checkDragging in the move case.
		LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Consuming the press keeps the move and up events coming when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			checkDragging(dy);
			if (beingDragged) {
				layout = pullingFromStart ? headerLayout : footerLayout;
				// FRICTION halves the drag: with a 16 px slop, a 150 px pull down reveals 75 px of
				// header. Dragging back past the press clamps the height to 0.
				int height = Math.round(Math.max(0, pullingFromStart ? dy : -dy) / FRICTION);
				setLoadingHeight(layout, height);
				if (height >= layout.getContentSize()) {
					layout.releaseToRefresh();
				} else {
					layout.pullToRefresh();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				// The last height set during the drag decides: at or above the content size a
				// refresh starts, otherwise the layout snaps shut.
				if (layout.getLayoutParams().height >= layout.getContentSize()) {
					startRefreshing(pullingFromStart);
				} else {
					setLoadingHeight(layout, 0);
				}
			}
			return true;
		}
		return false;
	}
}
