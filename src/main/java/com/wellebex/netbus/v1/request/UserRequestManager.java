/*
 * Sends the login, token and profile calls to the user center. Token calls go to the auth base,
 * module "10000", with sub codes "100" to "102", and carry an OAuth-style grant_type plus client
 * id and secret from app resources. Profile calls go to the UDB base, module "10010", with sub
 * codes "100" to "103", and carry the stored access token. WellebexUserManager calls
 * refreshTokenRes and uploadEquipmentInfoRes from its recovery paths before resending a failed
 * request.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.R;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.RefreshTokenRes;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserPhotoRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户登录、token与用户信息接口Manager（用户中心UDB）
 */
public class UserRequestManager extends BaseRequestManager {

	/**
	 * 账号密码获取token
	 */
	public static void getPasswordAccessTokenRes(Context context, String account, String password, IHttpRequestListener<UserAccessTokenRes> listener) {
		String url = WellebexUrlManager.getUdbAuthUrl(WellebexServerManager.getWellebexHosId(), "10000", "100");
		// Grant types used here: "password" for account login, "auto_login" after registration and
		// "refresh_token" for renewal.
		BaseJSONObject param = getAuthParam(context, "password");
		param.put("username", account);
		param.put("password", password);
		// No token header is requested, since this call is what obtains one.
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(false), context, new CommonCallBack<UserAccessTokenRes>(listener), UserAccessTokenRes.class, getBaseSecurityConfig());
	}

	/**
	 * 注册成功后用自动登录凭证获取token
	 */
	public static void getAutoLoginAccessTokenRes(Context context, String phoneNo, String autoLoginToken, IHttpRequestListener<UserAccessTokenRes> listener) {
		String url = WellebexUrlManager.getUdbAuthUrl(WellebexServerManager.getWellebexHosId(), "10000", "101");
		BaseJSONObject param = getAuthParam(context, "auto_login");
		param.put("username", phoneNo);
		param.put("autoLoginToken", autoLoginToken);
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(false), context, new CommonCallBack<UserAccessTokenRes>(listener), UserAccessTokenRes.class, getBaseSecurityConfig());
	}

	/**
	 * 用refresh_token换取新token
	 */
	public static void refreshTokenRes(Context context, String refreshToken, IHttpRequestListener<RefreshTokenRes> listener) {
		String url = WellebexUrlManager.getUdbAuthUrl(WellebexServerManager.getWellebexHosId(), "10000", "102");
		BaseJSONObject param = getAuthParam(context, "refresh_token");
		param.put("refresh_token", refreshToken);
		// Sent without a token header; the refresh token travels in the body as refresh_token.
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(false), context, new CommonCallBack<RefreshTokenRes>(listener), RefreshTokenRes.class, getBaseSecurityConfig());
	}

	/**
	 * Reads the client id and secret from string resources on each call, so context must be a live
	 * Android context.
	 */
	private static BaseJSONObject getAuthParam(Context context, String grantType) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("grant_type", grantType);
		param.put("client_id", context.getString(R.string.wellebex_app_udb_auth_client_id));
		param.put("client_secret", context.getString(R.string.wellebex_app_udb_auth_client_secret));
		return param;
	}

	/**
	 * 获取当前用户信息
	 */
	public static void getUserInfoRes(Context context, IHttpRequestListener<UserInfoRes> listener) {
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10010", "100");
		// Body-less overload; the server identifies the user only by the access_token header.
		CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack<UserInfoRes>(listener), UserInfoRes.class, getBaseSecurityConfig());
	}

	/**
	 * 上传头像，图片以Base64放在参数中
	 *
	 * @throws IOException 图片文件读取失败
	 */
	public static void updateUserHeadRes(Context context, File headPhoto, IHttpRequestListener<UserPhotoRes> listener) throws IOException {
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10010", "101");
		// Reads the whole file into memory 4096 bytes at a time. The finally block closes the
		// input even if a read fails, and any IOException, including a missing file, stops the
		// method before a request is sent.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(headPhoto);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		BaseJSONObject param = new BaseJSONObject();
		param.put("fileName", headPhoto.getName());
		// NO_WRAP keeps the Base64 text on one line inside the JSON string; 3 image bytes become 4
		// characters.
		param.put("headPhoto", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<UserPhotoRes>(listener), UserPhotoRes.class, getBaseSecurityConfig());
	}

	/**
	 * 退出登录
	 */
	public static void userLogout(Context context, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10010", "102");
		// Only tells the server; the locally saved user stays until clearUserInfo runs.
		CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}

	/**
	 * 上传设备信息
	 */
	public static void uploadEquipmentInfoRes(Context context, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getUdbBusUrl(WellebexServerManager.getWellebexHosId(), "10010", "103");
		BaseJSONObject param = new BaseJSONObject();
		// getAppUniCode creates and stores the device code on first use, so the same value goes in
		// both this body and the common header.
		param.put("appUniCode", WellebexUserManager.getAppUniCode());
		param.put("prdCode", context.getString(R.string.wellebex_app_prdcode));
		param.put("areaId", WellebexServerManager.getWellebexAreaId());
		// pushCaller is an integer resource, read with getInteger rather than getString.
		param.put("pushCaller", context.getResources().getInteger(R.integer.wellebex_app_user_push_caller));
		param.put("osType", "android");
		// Device details come from android.os.Build at call time.
		param.put("osVersion", Build.VERSION.RELEASE);
		param.put("model", Build.MODEL);
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}
}
