package com.wellebex.ui.materialdialogs;

/**
 * 对话框按钮
 */
public enum DialogAction {
	/** 确定 */
	POSITIVE,
	/** 取消 */
	NEGATIVE
}
