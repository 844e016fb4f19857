package com.wellebex.multimedia.callback;

/**
 * description: 撤回消息回调
 */
public interface MultimediaRevokeMessageCallBack {

	/**
	 * description: 撤回成功
	 */
	void onSuccess();

	/**
	 * description: 撤回失败
	 * @param code 错误码
	 */
	void onFail(int code);

	/**
	 * description: 撤回异常
	 * @param throwable 异常
	 */
	void onException(Throwable throwable);
}
