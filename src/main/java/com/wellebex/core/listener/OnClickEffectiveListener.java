/*
 * Click listener that drops clicks arriving less than 500 ms after the last accepted one and
 * forwards the rest to onClickEffective.
 */
package com.wellebex.core.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点的点击监听：距上次有效点击不足MIN_CLICK_INTERVAL毫秒的点击被忽略
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

	private static final long MIN_CLICK_INTERVAL = 500;

	private long lastClickTime;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// A lastClickTime of 0 means nothing has been accepted yet, so the first click passes.
		// elapsedRealtime is monotonic and is not affected by wall-clock changes.
		if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		lastClickTime = now;
		onClickEffective(v);
	}

	/**
	 * 有效点击
	 */
	public abstract void onClickEffective(View v);
}
