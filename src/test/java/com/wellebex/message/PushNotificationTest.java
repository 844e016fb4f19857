/*
 * Each test starts a HospitalServer and a PushServer, then points only the push address at the
 * PushServer and re-inits ServerManager. It then starts the one service that the splash list
 * resolves to NotificationService and waits until exactly one client is connected. The tests push
 * through PushServer.push(apiKey, target, title, message). They check the notifications shown,
 * through the NotificationManager shadow, and the stored system messages, through
 * MessageDataBaseUtil.
 */
package com.wellebex.message;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.abs.manager.ServerManager;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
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

import java.util.Collections;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push client: NotificationService (started by the splash screen from its service list) logs in to the push
 * server stand-in; a message pushed there is stored as a system message and shown as a notification whose tap
 * (BringToFrontReceiver, the app being in the background) opens the app's message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * Push title JSON. Its "c" value is the text the notification shows, and the third test builds
	 * more titles by replacing the uuid and this text.
	 */
	private static final String TITLE = "{\"uuid\":\"p-1\",\"ciden\":\"sys\",\"c\":\"门诊楼停车场维修\"}";
	private static final String MESSAGE = "{\"cd\":\"notice\",\"t\":\"停车场维修\",\"det\":\"5月1日至3日门诊楼停车场维修\","
			+ "\"ts\":1714270000000,\"pid\":0,\"bizid\":\"\",\"url\":\"http://127.0.0.1/notice/2\"}";

	private HospitalServer server;
	private PushServer pushServer;
	private ServiceController<?> service;
	private NotificationManager notificationManager;
	/**
	 * Read from the app's resources. Only pushes sent with this key lead to a notification.
	 */
	private String apiKey;

	@Before
	public void startPushService() throws Exception {
		server = TestServer.start();
		pushServer = new PushServer();
		// TestServer.start has already set every address, including push, to the hospital server.
		// Only the push entry is overwritten here, and initServer runs again so that the new value
		// is read.
		app().getSharedPreferences("wellebexServer", Context.MODE_PRIVATE).edit()
				.putString("wellebexServerPush", pushServer.start(0)).commit();
		ServerManager.getInstance().initServer(app());
		apiKey = app().getString(R.string.wellebex_push_api_key);
		notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// 启动页按服务列表启动的推送服务
		ResolveInfo info = null;
		Intent intent = null;
		// Each splash action is resolved inside this package. The loop stops at the service whose
		// class name ends with NotificationService; if none matches, the loop ends holding the
		// last action's intent and resolved service.
		for (String action : app().getResources().getStringArray(R.array.wellebex_splash_service_list_actions)) {
			intent = new Intent(app().getPackageName() + action).setPackage(app().getPackageName());
			info = app().getPackageManager().resolveService(intent, 0);
			if (info.serviceInfo.name.endsWith("NotificationService")) {
				break;
			}
		}
		// The class is loaded by name, and create() runs the service's onCreate, which connects to
		// the push server.
		service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(android.app.Service.class), intent).create();
		// Waits until the push server counts exactly one connected client, so a push sent
		// afterwards has a receiver.
		TestServer.await(() -> pushServer.clients() == 1);
	}

	@After
	public void stop() throws Exception {
		// The service is destroyed before the servers stop.
		service.destroy();
		pushServer.stop();
		server.stop();
	}

	@Test
	public void aPushedMessageShowsAsANotificationThatBringsTheAppToTheMessageTab() throws Exception {
		// 应用在后台
		RunningAppProcessInfo process = new RunningAppProcessInfo(app().getPackageName(), 1, null);
		// A cached importance puts the app in the background, which is the state in which the tap
		// goes through BringToFrontReceiver.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

		// push returns how many clients it reached, here the one service.
		assertEquals(1, pushServer.push(apiKey, "-1", TITLE, MESSAGE));
		TestServer.await(() -> shadowOf(notificationManager).size() == 1);
		Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
		assertEquals("门诊楼停车场维修", shadowOf(notification).getContentText().toString());
		// The push is stored as one unread system message.
		assertEquals(1, MessageDataBaseUtil.getSysMessageNotReadCount());

		// 点击通知：系统把广播交给清单中该action的接收者
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val(), tapped.getAction());
		// The receiver is found the way the system would find it, by querying the manifest for the
		// tapped action. It is then created by reflection and given the intent directly.
		ResolveInfo receiver = app().getPackageManager().queryBroadcastReceivers(tapped, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), tapped);
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActionContants.ACTION_MAIN_MAIN_A1.val(), opened.getAction());
		// The main screen is opened with the message tab, keyed by the name of the MainTab enum
		// class.
		assertEquals(MainTabEvent.MainTab.Message, opened.getSerializableExtra(MainTabEvent.MainTab.class.getName()));
	}

	@Test
	public void signingInWhileTheServiceRunsFetchesTheMessagesHeldForTheUser() throws Exception {
		// Signing in while the service is connected leads to two held messages being fetched, both
		// unread.
		signIn();
		TestServer.await(() -> MessageDataBaseUtil.getSysMessageCount() == 2);
		assertEquals(2, MessageDataBaseUtil.getSysMessageNotReadCount());
	}

	@Test
	public void pushesWithAnotherApiKeyOrForAnotherUserAreDropped() throws Exception {
		// The first push uses another key and the second targets user "20002". Only the third,
		// with the right key and the "-1" target, is shown and stored.
		pushServer.push("otherKey", "-1", TITLE, MESSAGE);
		pushServer.push(apiKey, "20002", TITLE.replace("p-1", "p-2"), MESSAGE);
		pushServer.push(apiKey, "-1", TITLE.replace("p-1", "p-3").replace("门诊楼停车场维修", "新公告"), MESSAGE);
		TestServer.await(() -> shadowOf(notificationManager).size() == 1);
		assertEquals("新公告", shadowOf(shadowOf(notificationManager).getAllNotifications().get(0)).getContentText().toString());
		assertEquals(1, MessageDataBaseUtil.getSysMessageCount());
	}
}
