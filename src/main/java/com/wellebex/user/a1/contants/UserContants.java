/*
 * Holds shared constants for the user module: SMS countdown timing, keys for extras and
 * SharedPreferences, zero-based step indexes and request codes for activity results.
 */
package com.wellebex.user.a1.contants;

public class UserContants {

	/**
	 * In milliseconds; with COUNT_DOWN_INTERVAL of 1000 ms this gives 61 one-second steps.
	 */
	public static final int SMS_TIME = 61000;// 61秒
	public static final String REQUEST_REVISIT_EXPLAIN_PARAM = "REVISIT_INTRODUCTION_URL";//回访说明参数
	public final static int COUNT_DOWN_INTERVAL=1000;

	public static final String CALLER = "caller";
	/**
	 * Alternative values stored under the CALLER key; they must stay distinct for the receiver to
	 * tell them apart.
	 */
	public static final int CALLER_REGIST = 1;
	public static final int CALLER_FORGET = 2;
	public static final String SHAREDPREFERENCES_USER_REG_PROTOCOL = "userRegProtocol";

	// ===手机号和验证码共享的Key
	public static String XML_GET_SMSCODE_TIME = "getSmsCodeTime";
	public static String XML_GET_SMSCODE_PHONE = "getSmsCodePhoneNumber";

	public final static Double ORDER_FEE_BASE_VALUE = 0.000000000001;

	/**
	 * Zero-based step indexes, running from STEP_FIRST = 0 to STEP_FOURTH = 3.
	 */
	public final static int STEP_FIRST = 0;
	public final static int STEP_SECOND = 1;
	public final static int STEP_THIRD = 2;
	public final static int STEP_FOURTH = 3;

	public static final String STEP_OVER="stepOver";
	public static final String PHONE="phone";
	public static final String PASSWORD="password";
	public static final String SMS_CODE="smsCode";
	public static final String SHOW_AGREEMENT="showAgreement";

	/**
	 * The request codes run from 1001 to 1006 and are all distinct, so a single result handler can
	 * tell which request returned.
	 */
	public static final int REQUEST_CODE_FORPSW = 1001;
	public static final int REQUEST_CODE_MODIFY_TEXT = 1002;//输入编辑修改结果码
	public static final int REQUEST_CODE_MODIFY_SEX = 1003;//性别选择结果码
	public static final int REQUEST_CODE_TAKE_PHOTO = 1004;//拍照
	public static final int REQUEST_CODE_SELECT_PHOTO = 1005;//相册
	public static final int REQUEST_CODE_RESIZE_PHOTO = 1006;//裁剪
}
