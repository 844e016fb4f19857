/*
 * Sends the user-center calls made before or during sign-up: image captchas, SMS and voice codes,
 * registration, password reset, the agreement text, invite codes and phone lookup. Each method
 * builds a BaseJSONObject, picks an endpoint, and posts it with the common header, the base
 * security config, and the listener wrapped in a CommonCallBack typed to the expected data class.
 * Most endpoints are module "10020" on the UDB base, with sub codes "100" to "110" telling the
 * operations apart; the two voice-code calls go to the REST base instead. Only the two
 * image-captcha calls ask for the access_token header, since the others run before any login.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.contants.BusinessModuleContants;
import com.wellebex.netbus.a1.contants.SubCodeConstants;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserRegProRes;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;

/**
 * 用户中心接口Manager：注册、找回密码、短信/语音/图形验证码
 */
public class UserCenterRequestManager extends BaseRequestManager {

	/**
	 * Example: sub code "104" with hosId "1001" gives the UDB base followed by
	 * "10020/104?hosId=1001".
	 */
	private static String getUdbUrl(String subCode) {
		return WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10020", subCode);
	}

	/**
	 * Shared starting body for every phone-based call; callers add their own fields to the object
	 * returned.
	 */
	private static BaseJSONObject getPhoneParam(String phoneNo) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("phoneNo", phoneNo);
		return param;
	}

	/**
	 * 获取图形验证码（服务端返回Base64图片）
	 */
	public static void getImageCodeRes(Context context, UserImageCodeEnum codeEnum, Integer width, Integer height,
			Integer length, Integer fontSize, IHttpRequestListener<Bitmap> listener) {
		// The size and length arguments are boxed Integers and go into the body exactly as given.
		BaseJSONObject param = new BaseJSONObject();
		param.put("codeType", codeEnum.getCodeType());
		param.put("width", width);
		param.put("height", height);
		param.put("length", length);
		param.put("fontSize", fontSize);
		// Bitmap.class is the result type, which selects the Base64 image branch in
		// WellebexJsonParser.toData when that parser handles the reply.
		CloudUtil.ajaxPost(getUdbUrl("100"), param, getRestRequestHeader(true), context, new CommonCallBack<Bitmap>(listener), Bitmap.class, getBaseSecurityConfig());
	}

	/**
	 * 校验图形验证码
	 */
	public static void checkImageCodeRes(Context context, String imageCode, UserImageCodeEnum codeEnum, String interceptUrl,
			IHttpRequestListener<Boolean> listener) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("imageCode", imageCode);
		param.put("codeType", codeEnum.getCodeType());
		// interceptUrl is only passed through to the server; nothing here reads it.
		param.put("interceptUrl", interceptUrl);
		CloudUtil.ajaxPost(getUdbUrl("101"), param, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 注册
	 */
	public static void userRegisterRes(Context context, String phoneNo, String password, String smsCode, String recommendCode,
			IHttpRequestListener<UserResetPswRes> listener) {
		// Registration needs the SMS code from the registration SMS call (104), not the
		// password-reset one (105). recommendCode is put into the body as given.
		BaseJSONObject param = getPhoneParam(phoneNo);
		param.put("password", password);
		param.put("smsCode", smsCode);
		param.put("recommendCode", recommendCode);
		CloudUtil.ajaxPost(getUdbUrl("102"), param, getRestRequestHeader(false), context, new CommonCallBack<UserResetPswRes>(listener), UserResetPswRes.class, getBaseSecurityConfig());
	}

	/**
	 * 找回密码：设置新密码
	 */
	public static void setModifyPswGetBackRes(Context context, String phoneNo, String password, String smsCode,
			IHttpRequestListener<UserResetPswRes> listener) {
		// Uses the SMS code from the password-reset SMS call (105); the registration and reset
		// flows use separate sub codes for both sending and checking.
		BaseJSONObject param = getPhoneParam(phoneNo);
		param.put("password", password);
		param.put("smsCode", smsCode);
		CloudUtil.ajaxPost(getUdbUrl("103"), param, getRestRequestHeader(false), context, new CommonCallBack<UserResetPswRes>(listener), UserResetPswRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取注册短信验证码
	 */
	public static void getRegisterSmsRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		// Sub code 104 is registration only; the password-reset SMS uses 105 with the same body.
		CloudUtil.ajaxPost(getUdbUrl("104"), getPhoneParam(phoneNo), getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 获取找回密码短信验证码
	 */
	public static void getForPswSmsRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		CloudUtil.ajaxPost(getUdbUrl("105"), getPhoneParam(phoneNo), getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 校验注册短信验证码
	 */
	public static void checkRegisterSmsRes(Context context, String phoneNo, String smsCode, IHttpRequestListener<Boolean> listener) {
		// Checks the code against the registration flow; checkForPswSmsRes checks the same fields
		// against 107.
		BaseJSONObject param = getPhoneParam(phoneNo);
		param.put("smsCode", smsCode);
		CloudUtil.ajaxPost(getUdbUrl("106"), param, getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 校验找回密码短信验证码
	 */
	public static void checkForPswSmsRes(Context context, String phoneNo, String smsCode, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject param = getPhoneParam(phoneNo);
		param.put("smsCode", smsCode);
		CloudUtil.ajaxPost(getUdbUrl("107"), param, getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 获取注册语音验证码
	 */
	public static void registerVoiceCodeRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		// Module and sub codes come from shared constants rather than literals, and the base is
		// the REST URL instead of UDB.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80250, SubCodeConstants.SUB_CODE_101);
		CloudUtil.ajaxPost(url, getPhoneParam(phoneNo), getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 获取找回密码语音验证码
	 */
	public static void findBackPasswordVoiceCodeRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80250, SubCodeConstants.SUB_CODE_102);
		CloudUtil.ajaxPost(url, getPhoneParam(phoneNo), getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 获取注册协议
	 */
	public static void getUserRegisterProRes(Context context, IHttpRequestListener<UserRegProRes> listener) {
		// Uses the ajaxPost overload that takes no body, since the agreement needs no parameters.
		CloudUtil.ajaxPost(getUdbUrl("108"), getRestRequestHeader(false), context, new CommonCallBack<UserRegProRes>(listener), UserRegProRes.class, getBaseSecurityConfig());
	}

	/**
	 * 校验邀请码
	 *
	 * @param isInterceptMsg 是否由页面自行提示错误信息
	 */
	public static void checkInviteCodeValidityRes(Context context, String inviteCode, boolean isInterceptMsg, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("inviteCode", inviteCode);
		// Sent as a boolean field, so the server can see whether the page will show the error
		// message itself.
		param.put("isInterceptMsg", isInterceptMsg);
		CloudUtil.ajaxPost(getUdbUrl("109"), param, getRestRequestHeader(false), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 查询手机号是否已注册
	 */
	public static void phoneIsReged(Context context, String phoneNo, IHttpRequestListener<UserResultRes> listener) {
		// Returns a UserResultRes object rather than a Boolean, using sub code 110.
		CloudUtil.ajaxPost(getUdbUrl("110"), getPhoneParam(phoneNo), getRestRequestHeader(false), context, new CommonCallBack<UserResultRes>(listener), UserResultRes.class, getBaseSecurityConfig());
	}
}
