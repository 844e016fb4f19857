/*
 * Lets a listener claim vertical drags from the children. Once a drag passes the system touch
 * slop, the listener is asked whether to intercept, and after it does, every later move goes to
 * onMove. lastY is shared by both handlers: it anchors the slop test at the press, and it anchors
 * the move deltas after take-over. With no listener set, both handlers fall back to FrameLayout
 * behaviour.
 */
package com.wellebex.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拦截上下滑动的FrameLayout：手指上下滑过一定距离时询问监听是否拦截，拦截后的移动交给监听处理
 */
public class CustomTouchFrameLayout extends FrameLayout {

	/**
	 * 滑动方向
	 */
	public enum MoveState {
		/** 向上 */
		Up,
		/** 向下 */
		Down
	}

	/**
	 * 滑动拦截监听
	 */
	public interface OnInterceptTouchEvent {
		/**
		 * @return 是否拦截本次滑动（true 则之后的移动交给 onMove）
		 */
		boolean onIntercept(MoveState state);

		void onDown();

		/**
		 * @param moveDistance 移动的距离，负上正下
		 * @return 是否移动了
		 */
		boolean onMove(MoveState state, float moveDistance);

		void onUp();
	}

	private OnInterceptTouchEvent touchEvent;
	private final int touchSlop;
	/** 上一次的触点Y */
	private float lastY;

	public CustomTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTouchEvent(OnInterceptTouchEvent touchEvent) {
		this.touchEvent = touchEvent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchEvent == null) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				touchEvent.onDown();
				break;
			case MotionEvent.ACTION_MOVE:
				// This is measured from the press, because lastY is not updated until take-over;
				// with a slop of 8 px, a 10 px upward drag gives -10 and asks about Up.
				float distance = ev.getY() - lastY;
				if (Math.abs(distance) > touchSlop
						&& touchEvent.onIntercept(distance < 0 ? MoveState.Up : MoveState.Down)) {
					// Re-anchoring here makes the first onMove delta start at the take-over point
					// rather than at the press.
					lastY = ev.getY();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchEvent.onUp();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchEvent == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float distance = ev.getY() - lastY;
				lastY = ev.getY();
				if (distance != 0) {
					touchEvent.onMove(distance < 0 ? MoveState.Up : MoveState.Down, distance);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchEvent.onUp();
				break;
			default:
				break;
		}
		// 按下事件已在 onInterceptTouchEvent 中处理；接住它才能收到之后的移动
		return true;
	}
}
