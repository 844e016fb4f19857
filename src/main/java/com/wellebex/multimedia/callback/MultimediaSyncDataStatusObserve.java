package com.wellebex.multimedia.callback;

/**
 * description: 服务器数据同步完成（或超时）回调
 */
public interface MultimediaSyncDataStatusObserve {

	/**
	 * description: 同步完成
	 */
	void onEvent();
}
