package com.wellebex.bridge.listener;

/**
 * 待缴费列表请求结果回调给宿主Activity
 */
public interface IUnpaidRequestCallbackListener {

	/**
	 * 显示或隐藏标题栏右侧按钮
	 */
	void onShowRightButton(boolean isShowRightBtn);

	/**
	 * 宿主是否拦截空数据的处理（拦截时Fragment不显示空数据）
	 */
	boolean isInterception();
}
