/*
 * Item-click listener that forwards an item click to onItemClickEffective only if at least 500 ms
 * have passed since the last accepted one.
 */
package com.wellebex.core.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防连点的列表项点击监听：距上次有效点击不足MIN_CLICK_INTERVAL毫秒的点击被忽略
 */
public abstract class OnItemClickEffectiveListener implements AdapterView.OnItemClickListener {

	private static final long MIN_CLICK_INTERVAL = 500;

	/**
	 * Held per listener instance, so separate lists are debounced independently.
	 */
	private long lastClickTime;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long now = SystemClock.elapsedRealtime();
		// With clicks at 1000, 1300 and 1600 ms, the second is dropped (300 < 500). The third
		// passes because it is measured from 1000, not from the dropped 1300.
		if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		lastClickTime = now;
		onItemClickEffective(parent, view, position, id);
	}

	/**
	 * 有效点击
	 */
	public abstract void onItemClickEffective(AdapterView<?> parent, View view, int position, long id);
}
