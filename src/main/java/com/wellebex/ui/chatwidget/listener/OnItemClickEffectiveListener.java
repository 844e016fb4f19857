/*
 * Drops list item clicks that ChatTools treats as fast repeats and passes the rest to
 * onItemClickEffective with the same arguments. The throttle is static, so item clicks and plain
 * clicks share one interval.
 */
package com.wellebex.ui.chatwidget.listener;

import android.view.View;
import android.widget.AdapterView;

import com.wellebex.ui.chatwidget.utils.ChatTools;

/**
 * 过滤快速重复点击的列表项点击监听
 */
public abstract class OnItemClickEffectiveListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ChatTools.isFastDoubleClick()) {
			onItemClickEffective(parent, view, position, id);
		}
	}

	/**
	 * 有效的列表项点击
	 */
	public abstract void onItemClickEffective(AdapterView<?> parent, View view, int position, long id);
}
