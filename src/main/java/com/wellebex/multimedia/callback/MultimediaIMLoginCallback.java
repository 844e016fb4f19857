package com.wellebex.multimedia.callback;

/**
 * description: IM 登录连接回调
 */
public interface MultimediaIMLoginCallback {
	/**
	 * description: IM 登录连接成功回调
	 */
	void onSuccess();

	/**
	 * description: IM登录连接失败回调
	 */
	void onFailed();

}
