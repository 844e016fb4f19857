package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the online purchase tests: sign in, open the screens the app asks for (manifest actions), wait for
 * the server stand-in, find shown texts. The stand-in's onlinepurchase-data.json: stores 401 康泰大药房 (delivers in
 * 杭州, 8.00) and 402 仁心药房网店 (own cashier page) both supply prescription R6004 (蓝芩口服液 x2), 401 alone
 * F5001; user 10001's default address 1000 is in 杭州; order 70001 (R6002) is paid and taken by the store.
 */
final class OnlinepurchaseTestSupport {

	static final Application APP = RuntimeEnvironment.getApplication();

	private OnlinepurchaseTestSupport() {
	}

	/** Runs the main looper until the condition holds (the stand-in answers on other threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		boolean done = condition.call();
		for (int i = 0; i < 250 && !done; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			done = condition.call();
		}
		assertTrue("timed out waiting", done);
	}

	/** Builds the activity the manifest names for the intent's action. */
	static Activity open(Intent intent) throws Exception {
		String name = APP.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	/** The next screen the app asked for (waits for it). */
	static Intent next() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(APP).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The first shown text view under the activity whose text contains the text, or null. */
	static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static TextView find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : text(toast.getView());
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = text(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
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
			public void onFail(String kind, String errMsg) {
			}
		});
		waitFor(() -> token[0] != null);
		UserInfoEntity info = new UserInfoEntity();
		info.setToken(token[0].getAccess_token());
		info.setRefreshToken(token[0].getRefresh_token());
		info.setUsId("10001");
		info.setPhoneNo("13800000001");
		WellebexUserManager.setUserInfo(info);
	}
}
