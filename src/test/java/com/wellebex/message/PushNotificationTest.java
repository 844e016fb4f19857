package com.wellebex.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.abs.manager.ServerManager;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static com.wellebex.message.MessageTestSupport.APP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push client: NotificationService (started by the splash screen from its service list) logs in to the push
 * server stand-in; a message pushed there is stored as a system message and shown as a notification that opens the
 * app's message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	private static final String TITLE = "{\"uuid\":\"p-1\",\"ciden\":\"sys\",\"c\":\"门诊楼停车场维修\"}";
	private static final String MESSAGE = "{\"cd\":\"notice\",\"t\":\"停车场维修\",\"det\":\"5月1日至3日门诊楼停车场维修\","
			+ "\"ts\":1714270000000,\"pid\":0,\"bizid\":\"\",\"url\":\"http://127.0.0.1/notice/2\"}";

	private HospitalServer server;
	private PushServer pushServer;
	private ServiceController<?> service;
	private final NotificationManager notificationManager = (NotificationManager) APP.getSystemService(Context.NOTIFICATION_SERVICE);
	private String apiKey;

	@Before
	public void startPushService() throws Exception {
		server = TestServer.start();
		pushServer = new PushServer();
		APP.getSharedPreferences("wellebexServer", Context.MODE_PRIVATE).edit()
				.putString("wellebexServerPush", pushServer.start(0)).commit();
		ServerManager.getInstance().initServer(APP);
		apiKey = APP.getString(R.string.wellebex_push_api_key);
		// 启动页按服务列表启动的推送服务
		Intent intent = new Intent(APP.getPackageName() + APP.getResources().getStringArray(
				R.array.wellebex_splash_service_list_actions)[1]).setPackage(APP.getPackageName());
		ResolveInfo info = APP.getPackageManager().resolveService(intent, 0);
		service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(android.app.Service.class), intent).create();
		TestServer.await(() -> pushServer.clients() == 1);
	}

	@After
	public void stop() throws Exception {
		service.destroy();
		pushServer.stop();
		server.stop();
	}

	@Test
	public void aPushedMessageShowsAsANotificationThatOpensTheMessageTab() throws Exception {
		assertEquals(1, pushServer.push(apiKey, "-1", TITLE, MESSAGE));
		TestServer.await(() -> shadowOf(notificationManager).size() == 1);
		Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
		assertEquals("门诊楼停车场维修", shadowOf(notification).getContentText().toString());
		assertEquals(1, MessageDataBaseUtil.getSysMessageNotReadCount());

		notification.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(APP).getNextStartedActivity();
		assertEquals(MainActionContants.ACTION_MAIN_MAIN_A1.val(), opened.getAction());
		assertEquals(MainTabEvent.MainTab.Message, opened.getSerializableExtra(MainTabEvent.MainTab.class.getName()));
	}
}
