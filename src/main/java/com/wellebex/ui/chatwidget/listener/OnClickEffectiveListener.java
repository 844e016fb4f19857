/*
 * Forwards a click to onClickEffective only when the shared ChatTools throttle does not flag it as
 * a fast repeat.
 */
package com.wellebex.ui.chatwidget.listener;

import android.view.View;

import com.wellebex.ui.chatwidget.utils.ChatTools;

/**
 * 过滤快速重复点击的点击监听
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (!ChatTools.isFastDoubleClick()) {
			onClickEffective(v);
		}
	}

	/**
	 * 有效的点击
	 */
	public abstract void onClickEffective(View v);
}
