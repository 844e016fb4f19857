/*
 * Writes and removes single keys in a named private SharedPreferences file, opened through the
 * application returned by Ioc.getIoc(). Every change is applied with apply, which updates memory
 * at once and writes to disk in the background without reporting failure.
 */
package com.wellebex.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.core.app.Ioc;

/**
 * SharedPreferences存取
 */
public class Handler_SharedPreferences {

	/**
	 * 保存一个值：Boolean、Integer、Long、Float按原类型保存，其他按文本保存
	 *
	 * @param name  文件名
	 * @param key   键
	 * @param value 值
	 */
	public static void saveObject(String name, String key, Object value) {
		SharedPreferences.Editor editor = getSharedPreferences(name).edit();
		// The chain picks the typed putter that matches the value's runtime type. Reads must use
		// the matching getter, for example getInt for an Integer.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type is stored as its String.valueOf text. A Double 1.5 becomes "1.5" and
			// must be read back with getString.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		editor.apply();
	}

	/**
	 * 删除一个键
	 */
	public static void removeSharedPreferences(String name, String key) {
		getSharedPreferences(name).edit().remove(key).apply();
	}

	private static SharedPreferences getSharedPreferences(String name) {
		return Ioc.getIoc().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
