package com.wellebex.ui.textview;

import android.text.TextUtils;

/**
 * 身份证号打码：号码分为 地区码（前 6 位）、出生日期（18 位号 8 位，15 位号 6 位）、其余尾部，
 * 按需显示各段，其余位显示为 *。如 110101199003071234 显示为 110101********1234
 */
public class EncryptIdCardUtil {

	/** 地区码位数 */
	private static final int HEAD_LENGTH = 6;

	/**
	 * @param idCard       身份证号
	 * @param showHead     是否显示地区码
	 * @param showTail     是否显示出生日期后的尾部
	 * @param showBirthday 是否显示出生日期
	 * @return 打码后的号码，空号码返回空串
	 */
	public static String encryptIdCard(String idCard, boolean showHead, boolean showTail, boolean showBirthday) {
		if (TextUtils.isEmpty(idCard)) {
			return "";
		}
		int length = idCard.length();
		// Any length other than 15 is treated as an 18-digit number. The birthday covers positions
		// 6 to 13, or 6 to 11 for 15 digits.
		int birthdayEnd = HEAD_LENGTH + (length == 15 ? 6 : 8);
		StringBuilder sb = new StringBuilder(length);
		// The output always has the input's length. Shorter input is masked by the same segments;
		// for example, a 5-character string lies wholly in the area code.
		for (int i = 0; i < length; i++) {
			boolean visible;
			if (i < HEAD_LENGTH) {
				visible = showHead;
			} else if (i < birthdayEnd) {
				visible = showBirthday;
			} else {
				visible = showTail;
			}
			sb.append(visible ? idCard.charAt(i) : '*');
		}
		return sb.toString();
	}
}
