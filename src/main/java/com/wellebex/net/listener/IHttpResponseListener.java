/*
 * Single callback through which the HTTP manager hands over a parsed, session-checked response.
 */
package com.wellebex.net.listener;

import com.wellebex.net.param.ResponseEntity;

/**
 * 网络层响应回调：会话处理之后在主线程收到解析完的响应
 */
public interface IHttpResponseListener {

	void onResponse(ResponseEntity res);
}
