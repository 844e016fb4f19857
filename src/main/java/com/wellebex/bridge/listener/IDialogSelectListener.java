/*
 * Callback reporting the chosen row's text and its position.
 */
package com.wellebex.bridge.listener;

/**
 * 选择框的选中回调：选中行的文字及其位置
 */
public interface IDialogSelectListener {

	void onItemSelect(String content, int position);
}
