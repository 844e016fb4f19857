/*
 * A centered, clickable TextView styled as a rounded button from fixed background and text-color
 * resources.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 圆角按钮：不可用时显示灰色底
 */
public class RoundCornerButton extends TextView {

	public RoundCornerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.wellebex_round_corner_button_bg);
		setTextColor(getResources().getColor(R.color.wellebex_round_corner_button_text));
		setGravity(Gravity.CENTER);
		// Clickable even without a listener, so pressed states are shown on the background.
		setClickable(true);
	}

	/**
	 * 设置按钮文字
	 * 
	 * @param text
	 */
	public void setButtonText(String text) {
		setText(text);
	}
}
