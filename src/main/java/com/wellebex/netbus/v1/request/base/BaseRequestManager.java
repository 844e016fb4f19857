/*
 * Gives every request manager the same common header and one shared security config object.
 */
package com.wellebex.netbus.v1.request.base;

import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求Manager基类：公共请求头与报文安全配置
 */
public class BaseRequestManager {

	/**
	 * Created once and returned to every caller.
	 */
	private static final DataSecurityFactory BASE_SECURITY_CONFIG = new DataSecurityFactory();

	/**
	 * 公共请求头：医院标识、应用唯一码，需要时带上用户的access_token
	 *
	 * @param isNeedToken 是否带用户token
	 */
	public static Map<String, String> getRestRequestHeader(boolean isNeedToken) {
		Map<String, String> header = new HashMap<String, String>();
		header.put("hosId", WellebexServerManager.getWellebexHosId());
		header.put("appUniCode", WellebexUserManager.getAppUniCode());
		// The token is read from storage on every call; access_token is added only when it is
		// requested and a token is saved, otherwise the request goes out without it.
		String token = WellebexUserManager.getInstance().getToken();
		if (isNeedToken && token != null) {
			header.put("access_token", token);
		}
		return header;
	}

	/**
	 * 基础报文安全配置（不加密）
	 */
	public static DataSecurityFactory getBaseSecurityConfig() {
		return BASE_SECURITY_CONFIG;
	}
}
