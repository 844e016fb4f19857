/*
 * Static text helpers: null, empty and blank checks; half-up rounding to a fixed number of
 * decimals; HTML-to-Spanned conversion; and mapping of schedule-period and weekday codes to
 * Chinese labels.
 */
package com.wellebex.core.util;

import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串处理
 */
public class Handler_String {

	/**
	 * 是否为null或空串
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为null、空串或只含空白
	 */
	public static boolean isBlank(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}

	/**
	 * 是否为null、空串或字面的"null"
	 */
	public static boolean isNull(String str) {
		// isEmpty runs first, so trim is never called on null. " Null " counts as null, but "   "
		// does not, because it trims to an empty string.
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 四舍五入保留指定位数的小数，如keepDecimal(1.5, 2)为"1.50"
	 */
	public static String keepDecimal(double value, int scale) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 is rounded from the text
		// "2.675" to "2.68" rather than from its binary value. Trailing zeros are kept, and
		// toPlainString avoids exponent form.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * float按其十进制写法四舍五入，如2.675f保留两位为"2.68"
	 */
	public static String keepDecimal(float value, int scale) {
		// Widening 2.675f to double would give 2.67499995..., which rounds to "2.67".
		// Float.toString gives "2.675" instead.
		return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 把HTML文本（如搜索结果的高亮标签）转为可显示的文本，null按空串处理
	 */
	public static Spanned getHtmlStr(String html) {
		return Html.fromHtml(html == null ? "" : html);
	}

	/**
	 * 排班时段：1上午、2下午、4晚上、12中午、0整天，其他为空串
	 */
	public static String getDayType(Integer dayType) {
		if (dayType == null) {
			return "";
		}
		switch (dayType) {
			case 1:
				return "上午";
			case 2:
				return "下午";
			case 4:
				return "晚上";
			case 12:
				return "中午";
			case 0:
				return "整天";
			default:
				return "";
		}
	}

	/**
	 * 星期：1至7为星期一至星期日，其他为空串
	 */
	public static String getWeekType(Integer weekType) {
		String[] weeks = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		// The range check comes before indexing, so codes outside 1 to 7 return "" instead of
		// throwing. Code 7 maps to weeks[6].
		return weekType == null || weekType < 1 || weekType > 7 ? "" : weeks[weekType - 1];
	}
}
