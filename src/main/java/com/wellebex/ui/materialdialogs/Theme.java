/*
 * Supplies ARGB colors for the dialog: an opaque white background, with title and content in black
 * at two alpha levels, the content fainter.
 */
package com.wellebex.ui.materialdialogs;

/**
 * 对话框主题
 */
public enum Theme {
	/** 白底深色文字 */
	LIGHT(0xFFFFFFFF, 0xDE000000, 0x8A000000);

	final int backgroundColor;
	final int titleColor;
	final int contentColor;

	Theme(int backgroundColor, int titleColor, int contentColor) {
		this.backgroundColor = backgroundColor;
		this.titleColor = titleColor;
		this.contentColor = contentColor;
	}
}
