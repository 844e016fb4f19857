package com.wellebex.net.listener;

import java.util.List;

/**
 * 带服务器时间的网络请求结果监听，回调在主线程执行
 *
 * @param <T> 返回数据类型
 */
public interface IHttpRequestTimeListener<T> {

	/**
	 * 请求成功
	 *
	 * @param data     返回的data为对象时的解析结果
	 * @param dataList 返回的data为列表时的解析结果
	 * @param html     服务端返回的原始报文
	 * @param msg      服务端返回的提示信息
	 * @param nowTime  服务器当前时间（yyyy-MM-dd HH:mm:ss）
	 */
	void onSuccess(T data, List<T> dataList, String html, String msg, String nowTime);

	/**
	 * 请求失败
	 *
	 * @param kind 错误码（网络异常为-1）
	 * @param msg  错误信息
	 */
	void onFail(String kind, String msg);
}
