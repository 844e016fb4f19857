/*
 * Callback receiving which alert dialog button was pressed.
 */
package com.wellebex.bridge.listener;

/**
 * 通用提示框的按钮回调：确定为true，取消为false
 */
public interface IAlertDialogListener {

	void isComfirmed(boolean isComfirmed);
}
