package com.wellebex.register;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the registration and doctor tests: open the screen the manifest names for an intent, wait for
 * the stand-in's answers, pick rows of lists and dialogs, read screens and toasts, sign in.
 */
final class RegTestSupport {

	static final Application APP = RuntimeEnvironment.getApplication();

	private RegTestSupport() {
	}

	/** Runs the main looper until the condition holds (the stand-in answers on other threads); 5 s at most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean done = condition.getAsBoolean();
		for (int i = 0; i < 200 && !done; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			done = condition.getAsBoolean();
		}
		assertTrue("timed out waiting; toast " + toast(), done);
	}

	/** Lets delayed posts (such as the schedule list's 300 ms refresh) run. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Builds the activity the manifest names for the intent's action. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> controller(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(APP.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static <T extends Activity> T open(Intent intent) throws Exception {
		return RegTestSupport.<T>controller(intent).get();
	}

	/** The next screen the app asked for. */
	static Intent next() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(APP).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps row position (headers not counted) of the list: the row view is made by the list's own adapter. */
	static View clickRow(ListView list, int position) {
		int index = position + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(index, null, list);
		list.performItemClick(row, index, list.getAdapter().getItemId(index));
		return row;
	}

	/** The first view of the type under the root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** All texts shown under the root, as "[a] [b] ". */
	static String texts(View root) {
		StringBuilder out = new StringBuilder();
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
			out.append('[').append(((TextView) root).getText()).append("] ");
		}
		for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.append(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out.toString();
	}

	/** Texts of every row the list's adapter makes, headers and footers included (laid out or not). */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : toast.getView() == null ? "[" + ShadowToast.getTextOfLatestToast() + "] " : texts(toast.getView());
	}

	/** Passes the 500 ms guard of OnClickEffectiveListener before another click. */
	static void afterClickGuard() {
		idle(510);
	}

	/** Signs in through UserRequestManager as the stand-in's seeded user 13800000001. */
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
		waitFor(() -> token[0] != null);
		UserInfoEntity info = new UserInfoEntity();
		info.setToken(token[0].getAccess_token());
		info.setRefreshToken(token[0].getRefresh_token());
		info.setUsId("10001");
		info.setPhoneNo("13800000001");
		WellebexUserManager.setUserInfo(info);
	}
}
