/*
 * Builds a RequestEntity from the call arguments and hands it to the shared HttpManager, which
 * does the sending. The overloads differ only in whether a parameter object is supplied.
 */
package com.wellebex.net.util;

import android.content.Context;

import com.wellebex.abs.manager.HttpManager;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;

import java.util.Map;

/**
 * 网络请求入口：以POST发送JSON参数，请求在后台线程执行，结果在主线程回调；
 * 带context的请求可由HttpManager.cancelRequest(context)取消
 */
public class CloudUtil {

	/**
	 * POST请求
	 *
	 * @param url                  请求地址
	 * @param param                请求参数，可为null
	 * @param header               请求头
	 * @param context              发起请求的上下文
	 * @param callBack             回调
	 * @param resClass             返回数据类型
	 * @param dataSecurityExecutor 报文安全处理
	 */
	public static void ajaxPost(String url, BaseJSONObject param, Map<String, String> header, Context context,
			IHttpResponseListener callBack, Class<?> resClass, DataSecurityFactory dataSecurityExecutor) {
		// A fresh entity is made for each call, so the header and result type belong to this
		// request only.
		RequestEntity req = new RequestEntity();
		req.setHeader(header);
		req.setResClass(resClass);
		ajax(url, param, req, context, callBack, dataSecurityExecutor);
	}

	/**
	 * 无请求参数的POST请求
	 */
	public static void ajaxPost(String url, Map<String, String> header, Context context,
			IHttpResponseListener callBack, Class<?> resClass, DataSecurityFactory dataSecurityExecutor) {
		// Delegates with a null parameter object.
		ajaxPost(url, null, header, context, callBack, resClass, dataSecurityExecutor);
	}

	/**
	 * 按请求实体发送（会话处理后重发请求时使用）
	 */
	public static void ajax(String url, BaseJSONObject param, RequestEntity req, Context context,
			IHttpResponseListener callBack, DataSecurityFactory dataSecurityExecutor) {
		// Overwrites the url and body on the given entity but keeps its header and result type, so
		// a resent entity keeps its original headers; the caller's object is modified.
		req.setUrl(url);
		req.setJsonData(param);
		HttpManager.getInstance().request(req, context, callBack, dataSecurityExecutor);
	}
}
