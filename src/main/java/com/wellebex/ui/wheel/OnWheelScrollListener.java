package com.wellebex.ui.wheel;

/**
 * 滚轮滚动开始/结束监听
 */
public interface OnWheelScrollListener {

	/**
	 * 用户开始拖动滚轮
	 */
	void onScrollingStarted(AbstractWheel wheel);

	/**
	 * 滚动(含惯性滚动和对齐)结束，当前项已停稳
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
