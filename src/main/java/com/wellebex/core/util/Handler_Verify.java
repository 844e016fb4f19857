/*
 * Static validators for empty collections, mainland mobile numbers, 18-digit ID numbers with their
 * check digit, digit-only text, and password length and characters. Each string validator returns
 * false for null.
 */
package com.wellebex.core.util;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 常用校验
 */
public class Handler_Verify {

	/** 大陆手机号：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** 18位身份证号：17位数字加数字或X校验位 */
	private static final Pattern CARD_ID = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
	/** 密码不含中文和空白 */
	private static final Pattern PWD_NO_CHINA = Pattern.compile("^[\\x21-\\x7e]+$");

	/**
	 * One weight for each of the first 17 digits. The check table is indexed by the weighted sum
	 * modulo 11.
	 */
	private static final int[] CARD_ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CARD_ID_CHECKS = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 集合是否为null或为空
	 */
	public static boolean isListTNull(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 是否为手机号
	 */
	public static boolean vaildPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 是否为合法的18位身份证号（含校验位）
	 */
	public static boolean vaildCardId(String cardId) {
		if (cardId == null || !CARD_ID.matcher(cardId).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Subtracting '0' gives each digit's value; the regex has already guaranteed these are
			// digits.
			sum += (cardId.charAt(i) - '0') * CARD_ID_WEIGHTS[i];
		}
		// If sum % 11 is 2, the last character must be X. toUpperCase also accepts a lowercase x.
		return Character.toUpperCase(cardId.charAt(17)) == CARD_ID_CHECKS[sum % 11];
	}

	/**
	 * 是否全为数字
	 */
	public static boolean vaildNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	/**
	 * 密码长度在[minLen, maxLen]之内，且只含英文字母、数字和符号（不含中文和空白）
	 */
	public static boolean vaildPwdNoChina(String pwd, int minLen, int maxLen) {
		// Length is counted in UTF-16 chars, and the bounds are inclusive.
		return pwd != null && pwd.length() >= minLen && pwd.length() <= maxLen
				&& PWD_NO_CHINA.matcher(pwd).matches();
	}
}
