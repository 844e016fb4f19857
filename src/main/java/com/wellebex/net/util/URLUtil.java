/*
 * Two regex checks on a trimmed string, each returning false for null.
 */
package com.wellebex.net.util;

import java.util.regex.Pattern;

/**
 * 网址判断工具
 */
public class URLUtil {

	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://\\S+$", Pattern.CASE_INSENSITIVE);

	private static final Pattern URL_WITHOUT_PROTOCOL_PATTERN = Pattern.compile(
			"^[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+(:\\d+)?(/\\S*)?$");

	/**
	 * 是否为带协议头的网址，如 http://www.a.com/b
	 */
	public static boolean checkUrl(String url) {
		return url != null && URL_PATTERN.matcher(url.trim()).matches();
	}

	/**
	 * 是否为不带协议头的网址，如 www.a.com/b
	 */
	public static boolean isUrlWithOutPro(String url) {
		return url != null && URL_WITHOUT_PROTOCOL_PATTERN.matcher(url.trim()).matches();
	}
}
