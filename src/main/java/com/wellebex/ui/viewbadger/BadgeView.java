/*
 * A TextView that styles itself as a rounded badge and, in its constructor, adds itself hidden to
 * the given container. show and hide only toggle visibility. The size setters change only the
 * width and height, so the container keeps the layout params type it assigned when the badge was
 * added.
 */
package com.wellebex.ui.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 角标：放进给定的容器里的小红底文字（如未读数），show() 显示，hide() 隐藏；
 * 不设文字时即一个小红点
 */
public class BadgeView extends TextView {

	/**
	 * @param target 放角标的容器（ViewGroup）
	 */
	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(getResources().getColor(R.color.wellebex_ui_badge_bg));
		// A radius this large fully rounds the short sides, so the badge looks like a pill with
		// text, and like a dot without text.
		background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(background);
		setTextColor(getResources().getColor(R.color.wellebex_ui_badge_text));
		setVisibility(View.GONE);
		((ViewGroup) target).addView(this);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * @param isDip width 是否为dp值
	 */
	public void setWidth(int width, boolean isDip) {
		// These params are the ones the container assigned when the constructor added the badge.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = isDip ? dip2px(width) : width;
		setLayoutParams(params);
	}

	/**
	 * @param isDip height 是否为dp值
	 */
	public void setHeight(int height, boolean isDip) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = isDip ? dip2px(height) : height;
		setLayoutParams(params);
	}

	/**
	 * 只取传入参数的宽高，保留容器所需的LayoutParams类型（容器测量时按其类型取用）
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		ViewGroup.LayoutParams current = getLayoutParams();
		// When params of a different class arrive, such as plain ViewGroup.LayoutParams, only
		// their width and height are copied into the existing params; params of the same class
		// pass through unchanged.
		if (current != null && current.getClass() != params.getClass()) {
			current.width = params.width;
			current.height = params.height;
			params = current;
		}
		super.setLayoutParams(params);
	}

	private int dip2px(int dip) {
		// Rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
