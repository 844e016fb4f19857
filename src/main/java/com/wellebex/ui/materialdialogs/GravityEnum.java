/*
 * Maps each alignment choice to the Gravity flags that MaterialDialog sets on its content text.
 */
package com.wellebex.ui.materialdialogs;

import android.view.Gravity;

/**
 * 对话框文字的对齐方式
 */
public enum GravityEnum {
	/** 靠左(默认) */
	START(Gravity.START | Gravity.CENTER_VERTICAL),
	/** 居中 */
	CENTER(Gravity.CENTER);

	final int gravity;

	GravityEnum(int gravity) {
		this.gravity = gravity;
	}
}
