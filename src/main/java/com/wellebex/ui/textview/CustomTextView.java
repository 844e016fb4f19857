/*
 * Extends TextView with setters that format text before showing it: HTML goes through
 * Html.fromHtml, ID-card numbers through EncryptIdCardUtil, and phone numbers through
 * EncryptPhoneUtil. Each setter replaces the whole text.
 */
package com.wellebex.ui.textview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本控件：可直接显示HTML、打码后的身份证号和手机号
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按HTML显示
	 */
	public void setHtmlText(String html) {
		setText(Html.fromHtml(html));
	}

	/**
	 * 原样显示（不打码）
	 */
	public void setIdCardText(String text) {
		setText(text);
	}

	/**
	 * 显示打码后的身份证号，参数同 {@link EncryptIdCardUtil#encryptIdCard}
	 */
	public void setIdCardText(String idCard, boolean showHead, boolean showTail, boolean showBirthday) {
		setText(EncryptIdCardUtil.encryptIdCard(idCard, showHead, showTail, showBirthday));
	}

	/**
	 * @param encrypt 是否打码（显示前 3 位与后 4 位）
	 */
	public void setPhoneText(String phone, boolean encrypt) {
		// Masking keeps both head and tail, so only the middle digits become asterisks; an empty
		// number shows as an empty string when masked.
		setText(encrypt ? EncryptPhoneUtil.encryptPhone(phone, true, true) : phone);
	}
}
