package com.wellebex.ui.textview;

import android.text.TextUtils;

/**
 * 手机号打码：如 13812345678 显示为 138****5678
 */
public class EncryptPhoneUtil {

	/** 保留的前几位（号段） */
	private static final int HEAD_LENGTH = 3;
	/** 保留的后几位 */
	private static final int TAIL_LENGTH = 4;

	/**
	 * @param phone    手机号
	 * @param showHead 是否显示前 3 位
	 * @param showTail 是否显示后 4 位
	 * @return 打码后的手机号，空号码返回空串
	 */
	public static String encryptPhone(String phone, boolean showHead, boolean showTail) {
		if (TextUtils.isEmpty(phone)) {
			return "";
		}
		int length = phone.length();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Head and tail overlap on short input: with both shown, a 5-digit number stays fully
			// visible. The output length always equals the input length.
			boolean visible = (showHead && i < HEAD_LENGTH) || (showTail && i >= length - TAIL_LENGTH);
			sb.append(visible ? phone.charAt(i) : '*');
		}
		return sb.toString();
	}
}
