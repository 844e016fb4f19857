/*
 * Sends one POST request for the consultation-entry text that a page pops up, and passes the
 * SciencePopupsRes result to the given listener.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.science.SciencePopupsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 科普接口
 */
public class ScienceRequestManager extends BaseRequestManager {

	/**
	 * 页面弹出的咨询入口文字
	 *
	 * @param ctx    上下文
	 * @param pageId 页面编码(如HOS-DEPT-LIST)
	 */
	public static void getPopupsRes(Context ctx, String pageId, IHttpRequestListener<SciencePopupsRes> listener) {
		// The URL uses the hospital ID held by the server manager, not a method argument, and the
		// two code strings are fixed for this call.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80320", "101");
		BaseJSONObject params = new BaseJSONObject();
		params.put("pageId", pageId);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), SciencePopupsRes.class, getBaseSecurityConfig());
	}
}
