package com.wellebex.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.TestServer;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the main-screen tests: open screens through their actions (manifest), find function buttons,
 * read toasts, sign in as the stand-in's seeded user.
 */
final class MainTestSupport {

	static final Application APP = RuntimeEnvironment.getApplication();

	private MainTestSupport() {
	}

	/** Builds the activity the manifest names for the action. */
	static <T extends Activity> T open(String action) throws Exception {
		Intent intent = new Intent(action);
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) Class.forName(APP.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The function button showing the title, or null. */
	static FunctionView function(View view, String title) {
		if (view instanceof FunctionView && view.isShown() && text(view).contains("[" + title + "]")) {
			return (FunctionView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			FunctionView found = function(((ViewGroup) view).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return "[" + ((TextView) view).getText() + "]";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) toast.getView()).getText().toString();
	}

	/** Passes the 500 ms guard of OnClickEffectiveListener before clicking again. */
	static void afterClickGuard() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
	}

	/** Signs in through UserRequestManager as the seeded user 13800000001. */
	static void signIn() throws Exception {
		final UserAccessTokenRes[] token = new UserAccessTokenRes[1];
		UserRequestManager.getPasswordAccessTokenRes(APP, "13800000001", "abc123456", new IHttpRequestListener<UserAccessTokenRes>() {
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
