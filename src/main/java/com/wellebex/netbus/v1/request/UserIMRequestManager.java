/*
 * Asks the UDB server for the instant-messaging account of a user or a doctor with one
 * token-authenticated post and hands the parsed UserIMAccountRes to the listener.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;

/**
 * 即时通讯账号接口Manager
 */
public class UserIMRequestManager extends BaseRequestManager {

	/**
	 * 查询用户或医生的即时通讯账号
	 *
	 * @param userId   用户标识（查用户时）
	 * @param docId    医生标识（查医生时）
	 * @param userType U：用户，D：医生
	 */
	public static void getUserIMAccountRes(Context context, Long userId, Long docId, String userType, IHttpRequestListener<UserIMAccountRes> listener) {
		// Module "10030", sub "100"; all three fields are always put in the body, so the one not
		// matching userType is sent as given, possibly null.
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10030", "100");
		BaseJSONObject param = new BaseJSONObject();
		param.put("userId", userId);
		param.put("docId", docId);
		param.put("userType", userType);
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<UserIMAccountRes>(listener), UserIMAccountRes.class, getBaseSecurityConfig());
	}
}
