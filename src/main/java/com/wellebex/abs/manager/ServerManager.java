/*
 * Holds one lazily built server-address manager, created by reflection from subClassName on the
 * first getInstance call; subclasses supply initServer.
 */
package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 服务器地址管理器，具体实现由subClassName指定的子类提供
 */
public abstract class ServerManager {

	/**
	 * 子类全名，应用启动时由资源wellebex_app_server_manager赋值
	 */
	public static String subClassName;

	private static ServerManager instance;

	/**
	 * A failed lookup throws IllegalStateException wrapping the cause, and instance stays null so
	 * the next call retries.
	 */
	public static synchronized ServerManager getInstance() {
		if (instance == null) {
			try {
				instance = (ServerManager) Class.forName(subClassName).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("ServerManager: " + subClassName, e);
			}
		}
		return instance;
	}

	/**
	 * 初始化服务器地址
	 *
	 * @param context
	 */
	public abstract void initServer(Context context);
}
