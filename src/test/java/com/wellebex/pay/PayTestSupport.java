package com.wellebex.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.stub.server.HospitalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Shared steps of the pay tests: sign in, open the pay page the way the order centre does (its action, a
 * follow-up card of 100.00 for doctor 2001), wait for the server stand-in, find channel rows, read toasts.
 */
final class PayTestSupport {

	static final Application APP = RuntimeEnvironment.getApplication();

	private PayTestSupport() {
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

	/** Builds the activity the manifest names for the intent. */
	static Activity open(Intent intent) throws Exception {
		String name = APP.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	/** The order centre's intent for the pay page of follow-up card 504 (100.00), payCountDown seconds left. */
	static Intent cardPayIntent(long payCountDown) {
		DocDetailRes doctor = new DocDetailRes();
		doctor.setDocId(2001L);
		doctor.setName("李医生");
		Intent intent = new Intent(PayActionContants.ACTION_PAY_COMMON_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 3001L);
		intent.putExtra("costId", 504L);
		intent.putExtra("allCost", 100.0);
		intent.putExtra("payCountDown", payCountDown);
		intent.putExtra(DocDetailRes.class.getName(), doctor);
		intent.putExtra(PayBizType.class.getName(), PayBizType.Referral);
		return intent;
	}

	/** The pay page with 15 minutes left, once its channels are shown. */
	static Activity openCardPay() throws Exception {
		final Activity pay = open(cardPayIntent(900));
		waitFor(() -> row(pay, PayChannel.AliPay) != null);
		return pay;
	}

	/** The row of a pay channel on the pay page. */
	static View row(Activity pay, PayChannel channel) {
		ViewGroup rows = (ViewGroup) pay.findViewById(com.wellebex.R.id.payChannelDynamicLayout);
		for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).getTag() == channel) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The server stand-in's last pay order. */
	static JSONObject lastOrder(HospitalServer server) {
		List<Object> orders = server.records("payOrders");
		return orders.isEmpty() ? null : (JSONObject) orders.get(orders.size() - 1);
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
