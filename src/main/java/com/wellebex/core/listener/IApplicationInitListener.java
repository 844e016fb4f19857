/*
 * Callback interface that hands the Application object to an extra initialiser.
 */
package com.wellebex.core.listener;

import android.app.Application;

/**
 * 应用启动时的扩展初始化接口，实现类由资源wellebex_app_extra_application指定
 */
public interface IApplicationInitListener {

	void initApplication(Application application);
}
