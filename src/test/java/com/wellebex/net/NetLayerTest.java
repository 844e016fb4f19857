/*
 * Exercises the HTTP request layer against a fresh test server. The splash screen's background
 * service saves the hotline and the consultation switch; an expired token is refreshed and the
 * request is retried; and both a server fault and a lost connection reach onFail. Every listener
 * built by listener appends exactly one string to results per callback, and each test waits on the
 * size of results because replies arrive asynchronously.
 */
package com.wellebex.net;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.main.a1.activity.SplashActivity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds one entry per callback, in arrival order. Successes hold the test's mapped string, and
	 * failures hold "fail kind msg".
	 */
	private final List<String> results = new ArrayList<String>();
	private HospitalServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashStartsSplashServiceWhichStoresTheConsultationSwitchAndHotline() throws Exception {
		// Running the splash screen only records the service start; Robolectric does not run the
		// service by itself.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		// Resolving the intent through the package manager gives the service class name however
		// the intent names its target.
		String name = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
		// create() runs the service's onCreate, which is where the two values end up being stored.
		Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();

		// The hotline and the switch are stored asynchronously, so the test polls until both have
		// their values.
		TestServer.await(() -> "0571-87000000".equals(HotlineUtil.getHotlineNumber())
				&& "1".equals(SharedPreferencesUtil.getXmlStringData("isEnableOltCons1001")));
		assertEquals("1", SharedPreferencesUtil.getXmlStringData("isEnableOltCons1001"));
		assertEquals("0571-87000000", HotlineUtil.getHotlineNumber());
	}

	@Test
	public void expiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
		UserRequestManager.getPasswordAccessTokenRes(app, "13800000001", "abc123456", listener(UserAccessTokenRes.class, d -> {
			// A successful login stores both tokens, so later requests carry the access token and
			// the refresh token is available.
			WellebexUserManager.setUserToken(d.getAccess_token(), d.getRefresh_token());
			return "token";
		}));
		TestServer.await(() -> results.size() == 1);
		String oldToken = WellebexUserManager.getInstance().getToken();

		// From now on the server rejects the tokens it has issued so far.
		server.expireTokens();
		// The first attempt is rejected, the layer refreshes the token and resends the request,
		// and only the retried reply reaches the listener. That is why results grows to exactly 2.
		UserRequestManager.getUserInfoRes(app, listener(UserInfoRes.class, d -> d.getNickName()));
		TestServer.await(() -> results.size() == 2);

		assertEquals("王小明", results.get(1));
		// A changed token shows that the refresh really happened rather than the old token being
		// accepted.
		assertNotEquals(oldToken, WellebexUserManager.getInstance().getToken());
	}

	@Test
	public void serverErrorAndNetworkFailureReachOnFailAndTheNetworkErrorIsShown() throws Exception {
		server.handle("80020/101", request -> {
			// The fault's code and message travel to onFail as kind "1" and the message text,
			// giving "fail 1 服务繁忙".
			throw new HospitalServer.Fault("1", "服务繁忙");
		});
		MenuRequestManager.getCallPhoneListRes(app, listener(CallPhoneMsgRes.class, d -> "ok"));
		TestServer.await(() -> results.size() == 1);
		assertEquals("fail 1 服务繁忙", results.get(0));

		// With the server stopped the connection fails, and the layer reports it as kind -1.
		server.stop();
		MenuRequestManager.getCallPhoneListRes(app, listener(CallPhoneMsgRes.class, d -> "ok"));
		TestServer.await(() -> results.size() == 2);
		// Only the first seven characters are compared, because the rest holds the failure's
		// message text.
		assertEquals("fail -1", results.get(1).substring(0, 7));
		assertEquals(app.getString(R.string.hundusn_app_net_error_toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The type parameter only fixes the listener's generic type; the reply data itself is mapped
	 * to a string by onData.
	 */
	private <T> IHttpRequestListener<T> listener(Class<T> type, java.util.function.Function<T, String> onData) {
		return new IHttpRequestListener<T>() {
			@Override
			public void onSuccess(T data, List<T> dataList, String html) {
				// dataList and html are ignored; only the single data object is mapped.
				results.add(onData.apply(data));
			}

			@Override
			public void onFail(String kind, String msg) {
				results.add("fail " + kind + " " + msg);
			}
		};
	}
}
