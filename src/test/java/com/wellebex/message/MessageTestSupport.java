package com.wellebex.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wellebex.TestServer;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Shared steps of the message tests: open a screen the manifest names for an intent's action, sign in as the
 * stand-in's seeded user (10001, patients 2001 and 2002).
 */
final class MessageTestSupport {

	private MessageTestSupport() {
	}

	/** The application of the running test (a new one for each test) */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) Class.forName(app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void signIn() throws Exception {
		final UserAccessTokenRes[] token = new UserAccessTokenRes[1];
		UserRequestManager.getPasswordAccessTokenRes(app(), "13800000001", "abc123456", new IHttpRequestListener<UserAccessTokenRes>() {
			@Override
			public void onSuccess(UserAccessTokenRes data, List<UserAccessTokenRes> dataList, String html) {
				token[0] = data;
			}

			@Override
			public void onFail(String kind, String msg) {
			}
		});
		TestServer.await(() -> token[0] != null);
		UserInfoEntity info = new UserInfoEntity();
		info.setToken(token[0].getAccess_token());
		info.setRefreshToken(token[0].getRefresh_token());
		info.setUsId("10001");
		info.setPhoneNo("13800000001");
		WellebexUserManager.setUserInfo(info);
	}
}
