/*
 * Builds a standard Toast whose view is a centered TextView on a rounded, colored background, with
 * dark or light colors chosen by the background constant. create assembles everything up front and
 * show only displays it, so the wrapper holds nothing but the Toast.
 */
package com.wellebex.ui.supertoasts;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.R;

/**
 * 可选底色的提示框（圆角底、居中文字）
 */
public class SuperToast {

	/**
	 * 底色
	 */
	public static class Background {
		/** 深色底白字 */
		public static final int BLACK = 0;
		/** 白底深色字 */
		public static final int WHITE = 1;
	}

	private final Toast toast;

	private SuperToast(Toast toast) {
		this.toast = toast;
	}

	/**
	 * 生成提示框
	 *
	 * @param text       提示文字
	 * @param duration   显示时长（毫秒）；长于 2 秒按 Toast 的长时长显示，否则按短时长
	 * @param background 底色，取 {@link Background} 中的值
	 */
	public static SuperToast create(Context context, CharSequence text, int duration, int background) {
		// Any value other than WHITE, including unknown ones, falls back to the dark style.
		boolean white = background == Background.WHITE;
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		// The 4dp corner radius and the 12dp padding below both scale with screen density.
		bg.setCornerRadius(4 * density);
		bg.setColor(context.getResources().getColor(white ? R.color.wellebex_ui_toast_white_bg : R.color.wellebex_ui_toast_black_bg));
		TextView textView = new TextView(context);
		textView.setBackgroundDrawable(bg);
		textView.setTextColor(context.getResources().getColor(white ? R.color.wellebex_ui_toast_white_text : R.color.wellebex_ui_toast_black_text));
		textView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(text);

		Toast toast = new Toast(context);
		toast.setView(textView);
		// Toast supports only two lengths, so the millisecond value only acts as a threshold: 3000
		// gives LENGTH_LONG, while 2000 or less gives LENGTH_SHORT.
		toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return new SuperToast(toast);
	}

	public void show() {
		toast.show();
	}
}
