package com.wellebex.selfpay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the self-pay and inpatient tests: sign in, tap a home function, open the screens the app asks for
 * (manifest actions), wait for the server stand-in, click past the double-click guard, pay through Alipay.
 */
final class SelfpayTestSupport {

	/** The application of the running test (a new one for each test). */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private SelfpayTestSupport() {
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		final boolean[] done = new boolean[1];
		TestServer.await(() -> done[0] = condition.getAsBoolean());
		assertTrue("timed out waiting", done[0]);
	}

	/** Builds the activity the manifest names for the intent's action. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		String name = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
	}

	/** The next screen the app asked for (waits for it). */
	static Intent next() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** What tapping the home function opens (the user is signed in). */
	static Intent homeFunction(FunctionClickUtil.HostType function) throws Exception {
		WellebexBaseActivity home = open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		FunctionClickUtil.startToOtherActivity(home, FunctionClickUtil.createScheme(function), "1", null, "功能", null);
		return next();
	}

	/** Clicks after the 500 ms guard of OnClickEffectiveListener. */
	static void click(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first view under root showing the text, or null. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : String.valueOf(find(toast.getView()));
	}

	private static CharSequence find(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CharSequence text = find(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/** Pays on a pay screen (default channel Alipay) and lets the channel report it paid. */
	static void payByAlipay(HospitalServer server, Activity pay) throws InterruptedException {
		View button = pay.findViewById(R.id.roundCornerBtnGreen);
		// enabled once the channels are shown and one is chosen
		waitFor(() -> button.hasOnClickListeners() && button.isEnabled());
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(button);
	}

	/** Signs in through UserRequestManager as the seeded user 13800000001. */
	static void signIn() throws Exception {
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
		WellebexUserManager.setUserInfo(info);
	}
}
