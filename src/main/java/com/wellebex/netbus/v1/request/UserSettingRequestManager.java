/*
 * Reads and saves the user's push settings on the UDB server, module "10040", with sub codes "100"
 * for reading and "101" for saving. Both calls send the token header, and neither touches the
 * local push flag kept by WellebexUserManager.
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
import com.wellebex.netbus.v1.response.user.UserPushSetRes;

/**
 * 用户设置接口Manager
 */
public class UserSettingRequestManager extends BaseRequestManager {

	/**
	 * 查询用户推送设置
	 */
	public static void getYunUserSettingRes(Context context, boolean isAppNativeBegin, IHttpRequestListener<UserPushSetRes> listener) {
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10040", "100");
		BaseJSONObject param = new BaseJSONObject();
		// The flag is put into the body only when true; for false the field is left out entirely.
		if (isAppNativeBegin) {
			param.put("isAppNativeBegin", isAppNativeBegin);
		}
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<UserPushSetRes>(listener), UserPushSetRes.class, getBaseSecurityConfig());
	}

	/**
	 * 保存用户推送设置
	 *
	 * @param setId   设置标识，首次保存为null
	 * @param pushSet 0：接收推送，1：不接收
	 */
	public static void saveYunUserSettingRes(Context context, Long setId, int pushSet, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10040", "101");
		BaseJSONObject param = new BaseJSONObject();
		// setId is put into the body even when null; pushSet is sent as given.
		param.put("setId", setId);
		param.put("pushSet", pushSet);
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}
}
