/*
 * Builds a bottom tab as a FrameLayout with one centered TextView that shows the icon above the
 * name. If asked for at construction, it also adds a small badge TextView at the top center, moved
 * to the right. The badge starts hidden, and both badge setters do nothing on a tab built without
 * one. The selected look comes from the color state list on the text and whatever selector the
 * icon drawable has.
 */
package com.wellebex.main.a1.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_System;

/**
 * 首页底部Tab：图标在上、名称在下，可带红点(未读数)；选中状态由图标和文字颜色的选择器显示
 */
public class BottomBarTab extends FrameLayout {

	/** 图标与名称 */
	private TextView tabTextView;
	/** 红点，不需要红点时为null */
	private TextView redPointView;

	public BottomBarTab(Context context, boolean isNeedRedPoint) {
		super(context);
		tabTextView = new TextView(context);
		tabTextView.setGravity(Gravity.CENTER);
		// The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX to avoid scaling
		// it twice.
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));
		tabTextView.setTextColor(getResources().getColorStateList(R.color.wellebex_main_tab_text_color));
		addView(tabTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		if (isNeedRedPoint) {
			redPointView = new TextView(context);
			redPointView.setBackgroundResource(R.drawable.wellebex_main_tab_red_point);
			redPointView.setTextColor(getResources().getColor(android.R.color.white));
			// 10 is in sp, the default unit of setTextSize(float).
			redPointView.setTextSize(10);
			redPointView.setVisibility(GONE);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// The 20dp left margin moves the badge right of the horizontal center; the 2dp top
			// margin keeps it just below the top edge.
			params.leftMargin = Handler_System.dip2px(20);
			params.topMargin = Handler_System.dip2px(2);
			addView(redPointView, params);
		}
	}

	public void setText(String text) {
		tabTextView.setText(text);
	}

	public void setDrawableResource(int resId) {
		// The resource goes in the top compound-drawable slot at its intrinsic size, so the icon
		// sits above the text; 0 leaves the other slots empty.
		tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	public void setWidth(int width) {
		// Replaces any existing layout params with a fixed width and the full height of the
		// parent.
		setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setRedPointVisible(boolean visible) {
		if (redPointView != null) {
			redPointView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setRedPointText(String text) {
		if (redPointView != null) {
			redPointView.setText(text);
		}
	}
}
