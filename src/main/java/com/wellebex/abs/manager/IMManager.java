/*
 * Holds one lazily built instant-messaging manager, instantiated by reflection from subClassName
 * on the first getInstance call; subclasses supply init.
 */
package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 即时通讯管理器，具体实现由subClassName指定的子类提供
 */
public abstract class IMManager {

	/**
	 * 子类全名，应用启动时由资源wellebex_app_im_manager赋值
	 */
	public static String subClassName;

	private static IMManager instance;

	/**
	 * Synchronized so two threads cannot each build an instance; a failed lookup throws and leaves
	 * instance null.
	 */
	public static synchronized IMManager getInstance() {
		if (instance == null) {
			try {
				instance = (IMManager) Class.forName(subClassName).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("IMManager: " + subClassName, e);
			}
		}
		return instance;
	}

	/**
	 * 初始化即时通讯
	 *
	 * @param context
	 */
	public abstract void init(Context context);
}
