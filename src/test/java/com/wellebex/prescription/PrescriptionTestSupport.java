package com.wellebex.prescription;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.TestServer;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the prescription, report and archive tests: sign in, tap a home function, open the screens the app
 * asks for (manifest actions), wait for the server stand-in, find rows by their text. Patient 2001 王小明 of the
 * stand-in has card 3001 (prescriptions, reports, records in prescription-data.json) and card 3002 (none).
 */
final class PrescriptionTestSupport {

	static final Application APP = RuntimeEnvironment.getApplication();

	private PrescriptionTestSupport() {
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		final boolean[] done = new boolean[1];
		TestServer.await(() -> done[0] = condition.getAsBoolean());
		assertTrue("timed out waiting", done[0]);
	}

	/** Builds the activity the manifest names for the intent's action. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		String name = APP.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
	}

	/** The next screen the app asked for (waits for it). */
	static Intent next() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(APP).getNextStartedActivity()) != null);
		return next[0];
	}

	/** What tapping the home function opens (the user is signed in). */
	static Intent homeFunction(FunctionClickUtil.HostType function) throws Exception {
		WellebexBaseActivity home = open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		FunctionClickUtil.startToOtherActivity(home, FunctionClickUtil.createScheme(function), "1", null, "功能", null);
		return next();
	}

	static PatientRes patient() {
		PatientRes patient = new PatientRes();
		patient.setPatId(2001L);
		patient.setPatName("王小明");
		return patient;
	}

	/** A card of patient 2001, as the patient select fragment hands it over. */
	static PatientCardRes card(long pcId) {
		PatientCardRes card = new PatientCardRes();
		card.setPcId(pcId);
		card.setPatId(2001);
		card.setHosId(1001);
		card.setHosName("市第一人民医院");
		card.setPatCardType(1);
		card.setPatCardNo("10010001");
		card.setMedInsFlag("N");
		return card;
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The first shown view under root whose text contains the text, or null. */
	static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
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

	/** The clickable row (or button) holding the text. */
	static View row(Activity activity, String text) {
		View view = find(root(activity), text);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The html a web view of the screen shows, or null. */
	static String html(Activity activity, int id) {
		WebView web = ((CustomWebView) activity.findViewById(id)).getWebView();
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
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
