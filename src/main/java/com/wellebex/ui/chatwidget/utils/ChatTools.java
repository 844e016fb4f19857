/*
 * Holds one static timestamp that acts as a click throttle shared by every caller.
 */
package com.wellebex.ui.chatwidget.utils;

/**
 * 聊天控件工具
 */
public class ChatTools {

	/** 两次点击的最小间隔(毫秒) */
	private static final long CLICK_INTERVAL = 500;

	private static long lastClickTime;

	/**
	 * @return 距上一次点击是否不足 CLICK_INTERVAL(是则视为重复点击)
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// A repeat is a click less than 500 ms after the last accepted one. A backward clock jump
		// gives a negative gap, so the click counts as accepted. Rejected clicks keep the old
		// timestamp.
		boolean fast = lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < CLICK_INTERVAL;
		if (!fast) {
			lastClickTime = now;
		}
		return fast;
	}
}
