/*
 * Stores and reads strings, booleans, ints and longs in one private preferences file of the
 * application obtained from Ioc. Each write commits at once, and each read returns a fixed default
 * (empty string, false or 0) for a key that was never stored.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.core.app.Ioc;

/**
 * 本地XML(SharedPreferences)存取工具<br>
 * 数据存于应用私有的同一个文件中；未存过的键取回空串、false或0。
 */
public class SharedPreferencesUtil {

	private static final String XML_NAME = "wellebexXmlData";

	/**
	 * Looked up on every call rather than cached; it needs the Ioc application to be set up first.
	 */
	private static SharedPreferences getSharedPreferences() {
		return Ioc.getIoc().getApplication()
				.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存字符串
	 * 
	 * @param key
	 * @param value
	 */
	public static void setData(String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is discarded.
		getSharedPreferences().edit().putString(key, value).commit();
	}

	/**
	 * 保存布尔值
	 * 
	 * @param key
	 * @param value
	 */
	public static void setData(String key, boolean value) {
		getSharedPreferences().edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存整数
	 * 
	 * @param key
	 * @param value
	 */
	public static void setData(String key, int value) {
		getSharedPreferences().edit().putInt(key, value).commit();
	}

	/**
	 * 保存长整数
	 * 
	 * @param key
	 * @param value
	 */
	public static void setData(String key, long value) {
		getSharedPreferences().edit().putLong(key, value).commit();
	}

	public static String getXmlStringData(String key) {
		// Reading a key stored under a different type throws ClassCastException in
		// SharedPreferences rather than returning the default.
		return getSharedPreferences().getString(key, "");
	}

	public static boolean getXmlBooleanData(String key) {
		return getSharedPreferences().getBoolean(key, false);
	}

	public static int getXmlIntData(String key) {
		return getSharedPreferences().getInt(key, 0);
	}

	public static long getXmlLongData(String key) {
		return getSharedPreferences().getLong(key, 0);
	}

	/**
	 * 删除某个键的数据
	 * 
	 * @param key
	 */
	public static void clearXmlDataByKey(String key) {
		getSharedPreferences().edit().remove(key).commit();
	}
}
