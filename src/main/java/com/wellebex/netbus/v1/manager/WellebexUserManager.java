/*
 * Keeps the logged-in user's session in a single shared-preferences entry as a fastjson string and
 * re-reads it on every getter call, so nothing is cached in memory. A lazily created singleton
 * holds the login-status listeners; setUserInfo notifies them of a login after saving, and
 * clearUserInfo notifies them of a logout after wiping the entry. Login runs in order:
 * setUserToken stores the tokens without notifying, then setUserInfo stores the full profile.
 * refreshToken and uploadEquipmentInfo are recovery paths: they send a side request through
 * UserRequestManager, then either resend the original request through CloudUtil.ajax or hand the
 * original response back to the caller's callback.
 */
package com.wellebex.netbus.v1.manager;

import com.alibaba.fastjson.JSON;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.RefreshTokenRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 用户管理：登录用户信息与token（保存在本地XML中）、登录状态监听、token刷新与设备信息上传
 */
public class WellebexUserManager {

	/**
	 * Preference keys: the JSON of the saved user, the generated device code, and the inverted
	 * push flag.
	 */
	private static final String XML_USER_INFO = "wellebexUserInfo";

	private static final String XML_APP_UNI_CODE = "wellebexAppUniCode";

	private static final String XML_PUSH_CLOSED = "wellebexPushClosed";

	/**
	 * Created on first getInstance call; the listener list lives on this instance, while the user
	 * data itself is in preferences.
	 */
	private static WellebexUserManager userManager;

	/**
	 * 最近一次刷新token是否成功
	 */
	private static boolean refreshTokenStatus = false;

	/**
	 * 最近一次上传设备信息是否成功
	 */
	private static boolean equipmentInfoStatus = false;

	/**
	 * Guarded by synchronizing on the list itself in register, unRegister and notifyUserStatus.
	 */
	private final List<IUserStatusListener> listeners = new ArrayList<IUserStatusListener>();

	public static synchronized WellebexUserManager getInstance() {
		if (userManager == null) {
			userManager = new WellebexUserManager();
		}
		return userManager;
	}

	/**
	 * 注册登录状态监听
	 */
	public void register(IUserStatusListener listener) {
		synchronized (listeners) {
			// Null is ignored and contains uses equals, so registering the same listener twice
			// keeps one entry and it is called once.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * 取消登录状态监听
	 */
	public void unRegister(IUserStatusListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Snapshots the list under the lock and calls listeners outside it, so a listener may register
	 * or unregister during its callback without a ConcurrentModificationException. Callbacks run
	 * on the thread that saved or cleared the user.
	 */
	private void notifyUserStatus(boolean isLogin) {
		List<IUserStatusListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<IUserStatusListener>(listeners);
		}
		for (IUserStatusListener listener : copy) {
			if (isLogin) {
				listener.onUserLogin();
			} else {
				listener.onUserLogout();
			}
		}
	}

	/**
	 * 本地保存的用户信息，未保存时返回null
	 */
	private static UserInfoEntity getUserInfo() {
		String json = SharedPreferencesUtil.getXmlStringData(XML_USER_INFO);
		// An empty stored string means no user was saved and gives null; otherwise the JSON is
		// parsed into a new entity on each call.
		return json.length() == 0 ? null : JSON.parseObject(json, UserInfoEntity.class);
	}

	private static void saveUserInfo(UserInfoEntity info) {
		// Null removes the key, so getUserInfo then sees an empty string and returns null.
		if (info == null) {
			SharedPreferencesUtil.clearXmlDataByKey(XML_USER_INFO);
		} else {
			SharedPreferencesUtil.setData(XML_USER_INFO, JSON.toJSONString(info));
		}
	}

	/**
	 * Each of these getters parses the stored JSON again and returns null when no user is saved.
	 */
	public String getUsId() {
		UserInfoEntity info = getUserInfo();
		return info == null ? null : info.getUsId();
	}

	public String getToken() {
		UserInfoEntity info = getUserInfo();
		return info == null ? null : info.getToken();
	}

	public String getPhoneNo() {
		UserInfoEntity info = getUserInfo();
		return info == null ? null : info.getPhoneNo();
	}

	public String getNickName() {
		UserInfoEntity info = getUserInfo();
		return info == null ? null : info.getNickName();
	}

	public String getHeadPhoto() {
		UserInfoEntity info = getUserInfo();
		return info == null ? null : info.getHeadPhoto();
	}

	/**
	 * 是否接收推送消息，默认接收
	 */
	public boolean isUsePush() {
		// The stored flag means "push closed", so it is inverted here and in setUsePush;
		// setUsePush(false) writes true.
		return !SharedPreferencesUtil.getXmlBooleanData(XML_PUSH_CLOSED);
	}

	public void setUsePush(boolean usePush) {
		SharedPreferencesUtil.setData(XML_PUSH_CLOSED, !usePush);
	}

	/**
	 * 用户是否已登录（有token且已取得用户信息）
	 */
	public static boolean isUserRealLogined() {
		UserInfoEntity info = getUserInfo();
		// A token alone, as left by setUserToken, is not enough: usId also has to be present, and
		// it only arrives through setUserInfo.
		return info != null && info.getToken() != null && info.getUsId() != null;
	}

	/**
	 * 保存token（获取用户信息前调用），不通知登录状态
	 */
	public static void setUserToken(String accessToken, String refreshToken) {
		// Merges into any saved profile so usId, nickname and photo survive a token change; with
		// no saved profile a new entity holds only the tokens.
		UserInfoEntity info = getUserInfo();
		if (info == null) {
			info = new UserInfoEntity();
		}
		info.setToken(accessToken);
		info.setRefreshToken(refreshToken);
		saveUserInfo(info);
	}

	/**
	 * 保存登录用户信息并通知登录
	 */
	public static void setUserInfo(UserInfoEntity info) {
		saveUserInfo(info);
		// Fires onUserLogin on every call, including a re-save of an already logged-in user.
		getInstance().notifyUserStatus(true);
	}

	/**
	 * 更新头像和昵称
	 */
	public static void updateUserInfo(String headPhoto, String nickName) {
		UserInfoEntity info = getUserInfo();
		// Does nothing when no user is saved, and sends no notification.
		if (info != null) {
			info.setHeadPhoto(headPhoto);
			info.setNickName(nickName);
			saveUserInfo(info);
		}
	}

	/**
	 * 清除用户信息并通知退出
	 */
	public static void clearUserInfo() {
		// Removes the tokens together with the profile, so isUserRealLogined becomes false and
		// later headers carry no access_token.
		saveUserInfo(null);
		getInstance().notifyUserStatus(false);
	}

	/**
	 * 应用唯一码，首次使用时生成并保存
	 */
	public static synchronized String getAppUniCode() {
		String appUniCode = SharedPreferencesUtil.getXmlStringData(XML_APP_UNI_CODE);
		if (appUniCode.length() == 0) {
			appUniCode = UUID.randomUUID().toString().replace("-", "");
			SharedPreferencesUtil.setData(XML_APP_UNI_CODE, appUniCode);
		}
		return appUniCode;
	}

	public static void setRefreshTokenStatus(boolean status) {
		refreshTokenStatus = status;
	}

	public static void setEquipmentInfoStatus(boolean status) {
		equipmentInfoStatus = status;
	}

	/**
	 * access_token过期：用refresh_token换取新token后重发原请求；换取失败则清除用户信息，原请求按失败回调
	 */
	public static void refreshToken(final RequestEntity req, final ResponseEntity res,
			final IHttpResponseListener callBack, final DataSecurityFactory dataSecurityExecutor) {
		UserInfoEntity info = getUserInfo();
		// Without a refresh token no new token can be obtained, so the user is logged out and the
		// caller gets the original failed response.
		if (info == null || info.getRefreshToken() == null) {
			clearUserInfo();
			callBack.onResponse(res);
			return;
		}
		UserRequestManager.refreshTokenRes(res.getContext(), info.getRefreshToken(), new IHttpRequestListener<RefreshTokenRes>() {
			@Override
			public void onSuccess(RefreshTokenRes data, List<RefreshTokenRes> dataList, String html) {
				// A reply without an access token is sent to onFail, so the stored user is cleared
				// just as on a network failure.
				if (data == null || data.getAccessToken() == null) {
					onFail(null, null);
					return;
				}
				// The stored refresh token is replaced as well; if the reply omits it, null is
				// stored and the next refreshToken call goes straight to logout.
				setUserToken(data.getAccessToken(), data.getRefreshToken());
				refreshTokenStatus = true;
				// The original request may carry no header map; the new token overwrites any old
				// access_token value in it.
				if (req.getHeader() == null) {
					req.setHeader(new HashMap<String, String>());
				}
				req.getHeader().put("access_token", data.getAccessToken());
				// Resends the original request with the same callback, so the caller receives the
				// resent request's response instead of the expired one.
				CloudUtil.ajax(req.getUrl(), req.getJsonData(), req, res.getContext(), callBack, dataSecurityExecutor);
			}

			@Override
			public void onFail(String kind, String msg) {
				refreshTokenStatus = false;
				clearUserInfo();
				// Passes the original response through unchanged, so the caller sees the first
				// failure.
				callBack.onResponse(res);
			}
		});
	}

	/**
	 * 服务端未登记本设备：上传设备信息后重发原请求；上传失败则原请求按失败回调
	 */
	public static void uploadEquipmentInfo(final RequestEntity req, final ResponseEntity res,
			final IHttpResponseListener callBack, final DataSecurityFactory dataSecurityExecutor) {
		// Unlike refreshToken there is no local check first; the upload goes out at once with the
		// token header from storage.
		UserRequestManager.uploadEquipmentInfoRes(res.getContext(), new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				equipmentInfoStatus = true;
				// On success the original request is resent as-is and its response goes to the
				// original callback.
				CloudUtil.ajax(req.getUrl(), req.getJsonData(), req, res.getContext(), callBack, dataSecurityExecutor);
			}

			@Override
			public void onFail(String kind, String msg) {
				equipmentInfoStatus = false;
				callBack.onResponse(res);
			}
		});
	}
}
