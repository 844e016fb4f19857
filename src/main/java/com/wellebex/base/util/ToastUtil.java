package com.wellebex.base.util;

import android.content.Context;

import com.wellebex.ui.supertoasts.SuperToast;

/**
 * 自定义Toast提示工具
 */
public class ToastUtil {

	/** 默认显示时长(毫秒) */
	private static final int DEFAULT_DURATION = 2000;

	/**
	 * 显示提示(深色底)
	 * 
	 * @param context
	 * @param message
	 */
	public static void showCustomToast(Context context, String message) {
		// Defaults to a black background for 2000 ms.
		showCustomToast(context, message, SuperToast.Background.BLACK, DEFAULT_DURATION);
	}

	/**
	 * 显示提示(深色底)
	 * 
	 * @param context
	 * @param resId 文字资源ID
	 */
	public static void showCustomToast(Context context, int resId) {
		// getString throws if resId is not a string resource.
		showCustomToast(context, context.getString(resId));
	}

	/**
	 * 显示提示
	 * 
	 * @param context
	 * @param message
	 * @param background 底色，取SuperToast.Background中的值
	 * @param duration 显示时长(毫秒)
	 */
	public static void showCustomToast(Context context, String message,
			int background, int duration) {
		SuperToast.create(context, message, duration, background).show();
	}
}
