/*
 * Forwards a parsed response to whichever listener the constructor set. The plain listener gets
 * data, list and result; the timed one also gets the message and time. On failure, either one gets
 * the kind and message.
 */
package com.wellebex.net.callback;

import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.ResponseEntity;

import java.util.List;

/**
 * 通用回调：把解析后的响应分发给业务层的listener
 *
 * @param <T> 返回数据类型
 */
public class CommonCallBack<T> implements IHttpResponseListener {

	private IHttpRequestListener<T> listener;

	private IHttpRequestTimeListener<T> timeListener;

	public CommonCallBack(IHttpRequestListener<T> listener) {
		this.listener = listener;
	}

	public CommonCallBack(IHttpRequestTimeListener<T> timeListener) {
		this.timeListener = timeListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ResponseEntity res) {
		if (res.getNetStatus() == ResponseEntity.ResponseStatus.RES_SUCCESS) {
			// Unchecked casts: a wrong T shows up as a ClassCastException where the caller uses
			// the data, not here.
			T data = (T) res.getData();
			List<T> dataList = (List<T>) res.getDataList();
			// Each constructor sets just one listener, so only one branch runs.
			if (listener != null) {
				listener.onSuccess(data, dataList, res.getResult());
			} else if (timeListener != null) {
				timeListener.onSuccess(data, dataList, res.getResult(), res.getMessage(), res.getTime());
			}
		} else if (listener != null) {
			listener.onFail(res.getKind(), res.getMessage());
		} else if (timeListener != null) {
			timeListener.onFail(res.getKind(), res.getMessage());
		}
	}
}
