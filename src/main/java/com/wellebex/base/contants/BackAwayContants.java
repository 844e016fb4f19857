package com.wellebex.base.contants;

/**
 * 返回键操作模式
 */
public enum BackAwayContants {
	/** 单击返回，关闭当前页面 */
	Click,
	/** 双击退出应用 */
	Double,
	/** 返回桌面，应用留在后台 */
	Minimize,
	/** 由页面自行确认(backConfirmEvent) */
	Confirm
}
