package com.wellebex.onlinetreat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.manager.MultimediaIMManager;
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

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the online-consultation tests: sign in as the stand-in's seeded user, open screens through
 * their actions (manifest), wait for the server stand-in, find rows by text, read toasts.
 */
final class OnlinetreatTestSupport {

	static final Application APP = RuntimeEnvironment.getApplication();

	private OnlinetreatTestSupport() {
	}

	/** Runs the main looper until the condition holds (the stand-in answers on other threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checked once before any sleep, so a condition that already holds returns at once.
		boolean done = condition.call();
		// At most 250 rounds of 20 ms, about 5 s, before the assert fails.
		for (int i = 0; i < 250 && !done; i++) {
			Thread.sleep(20);
			// Runs callbacks that worker threads posted to the main looper; without this, server
			// answers never reach the views.
			ShadowLooper.idleMainLooper();
			done = condition.call();
		}
		assertTrue("timed out waiting", done);
	}

	/** Screens opened by the running test, closed by {@link #closeScreens()} */
	private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<ActivityController<? extends Activity>>();

	/** Builds the activity the manifest names for the intent (its action, or its component). */
	static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		// An explicit component wins; otherwise the action is resolved through the manifest. An
		// action no activity declares makes resolveActivity return null, and this line throws.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: APP.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup() takes the screen through create, start and resume before it is returned.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		SCREENS.add(screen);
		return screen;
	}

	/**
	 * Destroys the test's screens, so they stop answering IM messages and events in later tests, and takes the
	 * main screen of an earlier test off the IM callbacks (it would answer this test's messages).
	 */
	static void closeScreens() {
		for (ActivityController<? extends Activity> screen : SCREENS) {
			// Screens already destroyed during the test are skipped.
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		// Cleared, so the next test starts with no screens of its own.
		SCREENS.clear();
		// The proxy answers getObserverName with MainActivity's class name and null to every other
		// method. It is built only to be passed to unRegisterIMObserver.
		MultimediaIMManager.getInstance().unRegisterIMObserver((MultimediaIMMessageCallBack) Proxy.newProxyInstance(
				MultimediaIMMessageCallBack.class.getClassLoader(), new Class<?>[]{MultimediaIMMessageCallBack.class},
				(proxy, method, args) -> "getObserverName".equals(method.getName()) ? MainActivity.class.getName() : null));
	}

	static Activity open(Intent intent) throws Exception {
		return controller(intent).get();
	}

	/** The next screen the app asked for (waits for it). */
	static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so each call yields the next
		// started screen once.
		waitFor(() -> (next[0] = shadowOf(APP).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Passes the 500 ms guard of OnClickEffectiveListener before the next click. */
	static void afterClickGuard() {
		// 510 ms is 10 ms past the 500 ms guard; idleFor moves the looper clock, not wall time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
	}

	static String toast() {
		// Only the latest toast is read; null when none was shown.
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : texts(toast.getView());
	}

	/** All texts under the view, each in brackets. */
	static String texts(View view) {
		if (view instanceof TextView) {
			// TextView subclasses such as EditText and Button end the walk here; their children
			// are not visited.
			return "[" + ((TextView) view).getText() + "]";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Texts of the list's rows (adapter views, headers and footers left out). */
	static String rowTexts(ListView list) {
		StringBuilder out = new StringBuilder();
		// Indexes count header rows too, so data rows run from the header count to count minus
		// footers.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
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
		// onFail leaves the token null, so a failed sign-in ends as a timeout here.
		waitFor(() -> token[0] != null);
		UserInfoEntity info = new UserInfoEntity();
		info.setToken(token[0].getAccess_token());
		info.setRefreshToken(token[0].getRefresh_token());
		// The user id and phone are set here; they are not taken from the token response.
		info.setUsId("10001");
		info.setPhoneNo("13800000001");
		WellebexUserManager.setUserInfo(info);
	}
}
