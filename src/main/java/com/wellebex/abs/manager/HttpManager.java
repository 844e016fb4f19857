/*
 * Lazily builds one process-wide HTTP manager by reflection from the class named in subClassName;
 * the subclass implements sending and cancelling requests. subClassName must be set before the
 * first getInstance call.
 */
package com.wellebex.abs.manager;

import android.content.Context;

import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;

/**
 * 网络请求管理器，具体实现由subClassName指定的子类提供
 */
public abstract class HttpManager {

	/**
	 * 子类全名，应用启动时由资源wellebex_app_http_manager赋值
	 */
	public static String subClassName;

	private static HttpManager instance;

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			try {
				// The class needs an accessible no-argument constructor. A null name, a missing
				// class or a wrong type all end as IllegalStateException, and instance stays null,
				// so a later call tries again.
				instance = (HttpManager) Class.forName(subClassName).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("HttpManager: " + subClassName, e);
			}
		}
		return instance;
	}

	/**
	 * 在后台线程发送请求，响应经会话处理后在主线程交给callBack
	 */
	public abstract void request(RequestEntity req, Context context, IHttpResponseListener callBack,
			DataSecurityFactory dataSecurityExecutor);

	/**
	 * 取消context发起的所有未完成请求，其结果不再回调
	 */
	public abstract void cancelRequest(Context context);
}
