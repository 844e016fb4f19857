package com.wellebex.net.manager;

import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;

/**
 * 会话管理：每个响应先交给它判断是否需要会话处理（刷新token、重新登录等），
 * 具体实现类由资源wellebex_app_session_manager指定
 */
public abstract class SessionManager {

	/**
	 * 判断响应需要的会话操作类型，0表示不需要处理
	 */
	public abstract int needOperation(ResponseEntity res);

	/**
	 * 执行会话操作，返回true表示请求已被接管，原回调不再收到此响应
	 */
	public abstract boolean operation(ResponseEntity res, IHttpResponseListener callBack, RequestEntity req,
			DataSecurityFactory dataSecurityExecutor, int sessionOperaType);
}
