package com.wellebex.onlinepurchase.a1.listener;

import android.view.KeyEvent;

/**
 * 在线购药界面的按键监听（网页药店界面处理返回键等）
 */
public interface IOnlinePurchaseKeyDownListener {

	/**
	 * 按键事件
	 * @return true：已处理， false：未处理
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
}
