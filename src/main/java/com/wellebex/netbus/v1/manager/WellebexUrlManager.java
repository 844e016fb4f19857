/*
 * Builds endpoint URLs from a base address taken from WellebexServerManager. Each public method
 * picks one base and passes it to getBusUrl, which appends the module code, sub code and a hosId
 * query.
 */
package com.wellebex.netbus.v1.manager;

/**
 * 业务接口地址：服务地址 + 业务模块编码/子编码，医院标识作为参数，
 * 如 http://host:port/rest/80010/109?hosId=1001
 */
public class WellebexUrlManager {

	/**
	 * SOA业务接口地址
	 */
	public static String getRestBusUrl(String hosId, String busCode, String subCode) {
		return getBusUrl(WellebexServerManager.getWellebexRestBusUrl(), hosId, busCode, subCode);
	}

	/**
	 * SOA公共服务接口地址
	 */
	public static String getPublicRestBusUrl(String hosId, String busCode, String subCode) {
		return getBusUrl(WellebexServerManager.getWellebexPublicRestBusUrl(), hosId, busCode, subCode);
	}

	/**
	 * 支付接口地址
	 */
	public static String getPayBusUrl(String hosId, String busCode, String subCode) {
		return getBusUrl(WellebexServerManager.getWellebexPayBusUrl(), hosId, busCode, subCode);
	}

	/**
	 * 用户中心（UDB）接口地址
	 */
	public static String getUdbBusUrl(String hosId, String busCode, String subCode) {
		return getBusUrl(WellebexServerManager.getWellebexUdbBusUrl(), hosId, busCode, subCode);
	}

	/**
	 * 用户认证（token）接口地址
	 */
	public static String getUdbAuthUrl(String hosId, String busCode, String subCode) {
		return getBusUrl(WellebexServerManager.getWellebexUdbAuthUrl(), hosId, busCode, subCode);
	}

	private static String getBusUrl(String busUrl, String hosId, String busCode, String subCode) {
		return new StringBuffer(busUrl).append(busCode).append("/").append(subCode)
				.append("?hosId=").append(hosId).toString();
	}
}
