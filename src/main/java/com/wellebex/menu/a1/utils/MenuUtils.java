/*
 * Builds a version label from the running application's own package info.
 */
package com.wellebex.menu.a1.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellebex.core.app.Ioc;

/**
 * 菜单工具
 */
public class MenuUtils {

	/**
	 * 非线上环境显示的版本号：版本名.版本号，如 1.0.1
	 */
	public static String getDebugVersionName() {
		Context context = Ioc.getIoc().getApplication();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Joins the version name and the version code with a dot: name "1.0" and code 1 give
			// "1.0.1".
			return info.versionName + "." + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Ioc.getIoc().getLogger().e(e);
			// A failed lookup is logged and gives an empty string, not null.
			return "";
		}
	}
}
