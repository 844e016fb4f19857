package com.wellebex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests that drive the app: sign in as the stand-in's seeded user, open the screen the manifest
 * names for an intent, wait for the stand-in's answers, take the next screen the app asked for, find and read shown
 * texts, function buttons and toasts, click past the double-click guard.
 */
public final class TestApp {

	private TestApp() {
	}

	/** The application of the running test (Robolectric makes a new one for each test). */
	public static Application app() {
		// A new application exists for each test, so do not keep it across tests.
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the stand-in answers on other threads); fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The array lets the lambda hand its last result out.
		final boolean[] done = new boolean[1];
		TestServer.await(() -> done[0] = condition.getAsBoolean());
		// The latest toast often tells why the condition never held.
		assertTrue("timed out waiting; toast " + toast(), done[0]);
	}

	/** Builds the activity the manifest names for the intent's action (on a copy: the intent may be opened again). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// A copy, so the activity cannot change an intent the caller opens again.
		return Robolectric.buildActivity(type, new Intent(intent)).setup();
	}

	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return TestApp.<T>controller(intent).get();
	}

	/** The next screen the app asked for (waits for it). */
	public static Intent nextStarted() throws InterruptedException {
		final Intent[] next = new Intent[1];
		// Each recorded start is taken off the queue, so it is returned only once.
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** What tapping the home function opens (the user is signed in). */
	public static Intent homeFunction(FunctionClickUtil.HostType function) throws Exception {
		// The feedback menu activity serves only as the signed-in host for the click utility.
		WellebexBaseActivity home = open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		FunctionClickUtil.startToOtherActivity(home, FunctionClickUtil.createScheme(function), "1", null, "功能", null);
		return nextStarted();
	}

	/** Passes the 500 ms guard of OnClickEffectiveListener before another click. */
	public static void afterClickGuard() {
		// 510 ms is 10 ms past the guard, so the next click is not swallowed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
	}

	/** Clicks after the 500 ms guard of OnClickEffectiveListener, then runs what the click posted. */
	public static void clickAfterGuard(View view) {
		afterClickGuard();
		view.performClick();
		// Runs the tasks the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast (of its first text view), or null. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Toasts with a view are read from their first text view; plain ones from Robolectric's
		// recorded text.
		return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
	}

	/** Presses a button of the shown dialog once it shows the content text. */
	public static void dialog(String content, DialogAction button) throws InterruptedException {
		// Waits for this exact content, because an earlier dialog may still be the latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
				&& content.equals(firstText(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the first text view under the view, or null. */
	public static String firstText(View view) {
		// Depth-first, so the result is the first TextView reached, even if it is empty or hidden.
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

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		// Throws if no view has the id or it is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first shown text view under the activity's window whose text contains the text, or null. */
	public static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	public static TextView find(View root, String text) {
		// isShown also requires every ancestor to be visible. contains means a partial text
		// matches.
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

	/** The first view of the type under the root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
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

	/** The shown function button under the root showing the title, or null. */
	public static FunctionView function(View root, String title) {
		// Matching the bracketed form makes the title equal a whole text. For example, "Ab" does
		// not match "[Abc] ".
		if (root instanceof FunctionView && root.isShown() && texts(root).contains("[" + title + "]")) {
			return (FunctionView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			FunctionView found = function(((ViewGroup) root).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** All texts shown under the root, as "[a] [b] ". */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		// Only the view's own visibility is checked, not its ancestors'. Empty texts still appear
		// as "[] ".
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
			out.append('[').append(((TextView) root).getText()).append("] ");
		}
		for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.append(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out.toString();
	}

	/** Texts of every row the list's adapter makes, headers and footers included (laid out or not). */
	public static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Each row is built fresh from the adapter with no recycled view, so rows off screen count
		// too. So do headers and footers when the adapter wraps them.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/** Rows of the list, without its headers and footers. */
	public static int rowCount(ListView list) {
		// For example, a count of 12 with one header and one footer gives 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Rows of a paged list, without its headers and footers. */
	public static int rowCount(RefreshAndMoreListView list) {
		// Counts rows of the inner list view of the paged list.
		return rowCount(list.getLoadMoreView());
	}

	/** The stand-in's patient 2001 王小明, as the patient select fragment hands it over. */
	public static PatientRes patient() {
		PatientRes patient = new PatientRes();
		// The id must match the patient seeded in TestServer's data.
		patient.setPatId(2001L);
		patient.setPatName("王小明");
		return patient;
	}

	/** A card of the stand-in's patient 2001, as the patient select fragment hands it over. */
	public static PatientCardRes card(long pcId) {
		PatientCardRes card = new PatientCardRes();
		card.setPcId(pcId);
		// The same patient as patient(), at hospital 1001.
		card.setPatId(2001);
		card.setHosId(1001);
		card.setHosName("市第一人民医院");
		card.setPatCardType(1);
		card.setPatCardNo("10010001");
		card.setMedInsFlag("N");
		return card;
	}

	/** A message from 张医生 (IM d5002) in consultation 503 of patient 2001, delivered by the IM stand-in as the other side's. */
	public static void fromDoctor(IMMessage message) {
		// Direction In makes it the other side's message. The extension keys tie it to order 503
		// of patient 2001.
		message.setDirect(MsgDirectionEnum.In);
		Map<String, Object> ext = new HashMap<String, Object>();
		ext.put("patId", "2001");
		ext.put("orderId", "503");
		ext.put("classType", MessageClassType.NML.getClassType());
		message.setRemoteExtension(ext);
		// Saved through the IM service's local store, with true for notification, as a received
		// message would be.
		NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
	}

	/** Signs in through UserRequestManager as the stand-in's seeded user 13800000001 (10001, 王小明). */
	public static void signIn() throws InterruptedException {
		final UserAccessTokenRes[] token = new UserAccessTokenRes[1];
		// Goes through the app's own request path. Failures are ignored, so a failed sign-in shows
		// up as the wait below timing out.
		UserRequestManager.getPasswordAccessTokenRes(app(), "13800000001", "abc123456", new IHttpRequestListener<UserAccessTokenRes>() {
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
		// Stores the token pair and profile as the current user. The ids must match TestServer's
		// seeded user.
		info.setToken(token[0].getAccess_token());
		info.setRefreshToken(token[0].getRefresh_token());
		info.setUsId("10001");
		info.setPhoneNo("13800000001");
		info.setNickName("王小明");
		WellebexUserManager.setUserInfo(info);
	}
}
