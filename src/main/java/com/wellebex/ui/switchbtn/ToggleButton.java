/*
 * Draws a pill-shaped switch whose background color and white knob position follow a knob position
 * from 0 to 1, animated with a ValueAnimator when the state changes. The constructor installs a
 * click listener that flips the state and then notifies the OnToggleChanged listener; a caller's
 * own setOnClickListener replaces that behavior. The programmatic setters change the state without
 * calling the listener.
 */
package com.wellebex.ui.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.wellebex.R;

/**
 * 开关按钮：圆角底（开绿关灰）上一个白色圆形滑块。
 * 未另设点击监听时，点击即切换并回调 {@link OnToggleChanged}；调用方设了自己的点击监听，
 * 则由调用方用 setToggleOn/setToggleOff 决定状态
 */
public class ToggleButton extends View {

	/**
	 * 开关状态变化的回调
	 */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn;
	/** 滑块位置：0 为关（左），1 为开（右） */
	private float spotPosition;
	private ValueAnimator animator;
	private OnToggleChanged listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int onColor;
	private final int offColor;
	private final int spotColor;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onColor = getResources().getColor(R.color.wellebex_ui_toggle_on);
		offColor = getResources().getColor(R.color.wellebex_ui_toggle_off);
		spotColor = getResources().getColor(R.color.wellebex_ui_toggle_spot);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * The state is flipped before the callback, so the listener receives the new value.
	 */
	private void toggle() {
		setToggle(!toggleOn, true);
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	/**
	 * The no-argument forms animate the knob.
	 */
	public void setToggleOn() {
		setToggleOn(true);
	}

	/**
	 * @param animate 滑块是否动画滑过去
	 */
	public void setToggleOn(boolean animate) {
		setToggle(true, animate);
	}

	public void setToggleOff() {
		setToggleOff(true);
	}

	/**
	 * @param animate 滑块是否动画滑过去
	 */
	public void setToggleOff(boolean animate) {
		setToggle(false, animate);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/**
	 * toggleOn changes immediately even while the knob is still moving. A running animation is
	 * cancelled first so two animators do not both write spotPosition, and the new one starts from
	 * the knob's current spot, so reversing mid-slide continues from where the knob is.
	 */
	private void setToggle(boolean on, boolean animate) {
		toggleOn = on;
		float target = on ? 1f : 0f;
		if (animator != null) {
			animator.cancel();
		}
		if (animate) {
			animator = ValueAnimator.ofFloat(spotPosition, target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					spotPosition = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			spotPosition = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 未给定大小时默认 50dp x 30dp
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps an exact size from the parent, caps the default at an AT_MOST limit,
		// and uses the default only when the size is unspecified.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2f;
		// 底色按滑块位置取开/关色
		paint.setColor(spotPosition >= 0.5f ? onColor : offColor);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The border is height/15 but at least 1 px: a view 60 px tall gives a 30 px radius, a 4
		// px border and a knob radius of 26 px.
		float border = Math.max(1f, height / 15f);
		float spotRadius = radius - border;
		// The knob center runs from radius (off) to width − radius (on); in a 100×60 view,
		// position 0.5 puts it at 30 + 0.5 × 40 = 50.
		float spotX = radius + spotPosition * (width - 2 * radius);
		paint.setColor(spotColor);
		canvas.drawCircle(spotX, radius, spotRadius, paint);
	}
}
