package com.wellebex.netbus.v1.listener;

/**
 * 用户登录状态变化监听，通过WellebexUserManager.getInstance().register()注册
 */
public interface IUserStatusListener {

	/**
	 * 用户已登录
	 */
	void onUserLogin();

	/**
	 * 用户已退出或登录失效
	 */
	void onUserLogout();
}
