package com.wellebex.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the user-area tests: open screens through their actions (manifest), wait for the server
 * stand-in's answers, type, click and read toasts.
 */
public final class UserTestSupport {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private UserTestSupport() {
	}

	/**
	 * Runs the main looper until the condition holds (the stand-in answers on other threads). Waits in real
	 * time: TimeUnit.sleep is not redirected to the paused clock as Thread.sleep is.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		boolean met = condition.call();
		for (int i = 0; i < 250 && !met; i++) {
			TimeUnit.MILLISECONDS.sleep(20);
			ShadowLooper.idleMainLooper();
			met = condition.call();
		}
		assertTrue("timed out waiting", met);
	}

	/** Builds the activity the manifest names for the intent's action. */
	static <T extends Activity> ActivityController<T> controller(Intent intent) throws Exception {
		String name = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) Class.forName(name);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static <T extends Activity> T open(Intent intent) throws Exception {
		return UserTestSupport.<T>controller(intent).get();
	}

	/** The next screen the app asked for (waits for it). */
	static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a view clicked before, after the guard's interval (OnClickEffectiveListener drops clicks within 500 ms). */
	static void clickAgain(View root, int id) {
		clickAgain(root.findViewById(id));
	}

	static void clickAgain(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : firstText(toast.getView());
	}

	private static String firstText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/** Messages the session manager sent to be shown ("<package>.toast" broadcasts). */
	static boolean broadcastToast(String message) {
		List<Intent> intents = shadowOf(app()).getBroadcastIntents();
		for (Intent intent : intents) {
			if ((app().getPackageName() + ".toast").equals(intent.getAction()) && message.equals(intent.getStringExtra("msg"))) {
				return true;
			}
		}
		return false;
	}

	/** Rows of a paged list (without its footers). */
	static int rows(RefreshAndMoreListView list) {
		ListView listView = list.getLoadMoreView();
		return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	/** Signs in through UserRequestManager as the seeded user 13800000001. */
	public static void signIn() throws Exception {
		final UserAccessTokenRes[] token = new UserAccessTokenRes[1];
		UserRequestManager.getPasswordAccessTokenRes(app(), "13800000001", "abc123456", new IHttpRequestListener<UserAccessTokenRes>() {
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
		info.setNickName("王小明");
		WellebexUserManager.setUserInfo(info);
	}
}
