/*
 * Checks the message tab of the main screen, and the lists it opens, against the test server and
 * the local message database. The setup stores two offline system messages and waits until the
 * database holds both. It then saves one consultation session with an outgoing patient message and
 * an unread doctor reply, so the tab badge starts at 2 + 1 = 3. Each test opens screens through
 * TestApp.open and follows every started intent from Robolectric's queue. It asserts what reading,
 * leaving and signing out do to the badges and screens.
 */
package com.wellebex.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.message.a1.activity.MessageMyDocLisActivity;
import com.wellebex.message.a1.activity.MessageSysListActivity;
import com.wellebex.message.a1.util.MessageUtils;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rowCount;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab of the main screen and the lists it opens: system messages fetched from the stand-in, consultation
 * messages from the IM layer, each with its unread count; reading them clears the counts and the tab badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	private HospitalServer server;

	@Before
	public void signInAndReceiveMessages() throws Exception {
		server = TestServer.start();
		signIn();
		// 推送服务未连接期间的两条系统消息
		MessageUtils.getOfflineMessage(app());
		// The offline fetch finishes on its own schedule, so the count is polled; badge assertions
		// made before both rows exist would see a smaller total.
		TestServer.await(() -> MessageDataBaseUtil.getSysMessageCount() == 2);
		// 图文问诊：患者发出的一条，医生回复的一条(未读)
		com.wellebex.onlinetreatment.a1.util.MessageUtils.savePatientMessage("7001", 2001, "", "李医生", "医生您好",
				"王小明", "内科", "NML", "session-7001", 601, null, null);
		com.wellebex.main.a1.utils.MessageUtils.saveIMMessage(app(), (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE),
				new MultimediaChatTextEntity("请按时服药", "im-1", 2001, "session-7001", "NML", 7001, System.currentTimeMillis(), "王小明"), 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void messageTabShowsEachKindWithItsUnreadCountAndReadingClearsThem() throws Exception {
		MainActivity main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.mainBarGroup);
		// The message tab is the bar's second child, and that tab's second child is the badge
		// text, which pads its number with spaces.
		TextView tabBadge = (TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
		assertEquals(" 3 ", tabBadge.getText().toString());
		// Clicking the tab and idling shows the message page whose summary rows and badges are
		// read below.
		tabs.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("预约成功", text(main, R.id.msgSysTvSummary));
		assertEquals("2", badge(main, R.id.msgSysBadgeContainer));
		assertEquals("请按时服药", text(main, R.id.msgConsTvSummary));
		assertEquals("1", badge(main, R.id.msgConsBadgeContainer));

		main.findViewById(R.id.msgSysLl).performClick();
		// getNextStartedActivity pops the start it returns, so every later call in this test sees
		// only screens started after it.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MessageActionContants.ACTION_MESSAGE_SYSTEM_LIST_A1.val(), next.getAction());
		MessageSysListActivity sysList = open(next);
		ListView list = list(sysList, R.id.messageListView);
		assertEquals(2, rowCount(list));
		// Opening the first system message marks only that one as read, which leaves one unread
		// system message.
		list.performItemClick(null, 0, 0);
		next = shadowOf(app()).getNextStartedActivity();
		assertEquals(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), next.getAction());
		assertEquals(501L, next.getLongExtra("regId", 0));
		assertEquals(1, MessageDataBaseUtil.getSysMessageNotReadCount());

		// 离开系统消息列表时全部设为已读
		sysList.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(sysList.isFinishing());
		// The main screen's badges update without the main screen being reopened. The system badge
		// hides and the tab keeps only the consultation reply: 3 - 2 = 1.
		assertEquals("", badge(main, R.id.msgSysBadgeContainer));
		assertEquals(" 1 ", tabBadge.getText().toString());

		// OnClickEffectiveListener ignores a second click within 500 ms
		ShadowLooper.idleMainLooper(510, TimeUnit.MILLISECONDS);
		main.findViewById(R.id.msgConsLl).performClick();
		next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MessageActionContants.ACTION_MESSAGE_CONSULATION_LIST_A1.val(), next.getAction());
		ListView consList = list(open(next), R.id.messageListView);
		assertEquals(1, rowCount(consList));
		consList.performItemClick(null, 0, 0);
		next = shadowOf(app()).getNextStartedActivity();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), next.getAction());
		assertEquals(7001L, next.getLongExtra("regId", 0));
		// Opening the session's chat reads the doctor reply, so after idling the tab badge hides
		// altogether.
		ShadowLooper.idleMainLooper();
		assertFalse(tabBadge.isShown());
	}

	@Test
	public void myDoctorsOpenFromTheMessageTabAndFollowTheSelectedPatient() throws Exception {
		MainActivity main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		((ViewGroup) main.findViewById(R.id.mainBarGroup)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.toolbarMyDocBtn).performClick();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val(), next.getAction());

		MessageMyDocLisActivity myDoc = open(next);
		ListView docs = list(myDoc, R.id.docListView);
		// The doctor list is loaded from the server, so its row count is polled rather than read
		// once.
		TestServer.await(() -> rowCount(docs) == 1);
		// 默认就诊人王小明的医生
		assertEquals("王小明的医生", text(myDoc, R.id.patSelSpn));
		assertEquals("李医生", ((MessageMyDocRes) docs.getItemAtPosition(0)).getDocName());

		// The patient selector opens a popup whose first child is the patient list. Picking
		// position 1 switches to the second patient and reloads the doctors for that patient.
		myDoc.findViewById(R.id.patSelSpn).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		((ListView) ((ViewGroup) popup.getContentView()).getChildAt(0)).performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("王建国的医生", text(myDoc, R.id.patSelSpn));
		assertEquals(1, rowCount(docs));
		assertEquals("张医生", ((MessageMyDocRes) docs.getItemAtPosition(0)).getDocName());

		docs.performItemClick(null, 0, 0);
		next = shadowOf(app()).getNextStartedActivity();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), next.getAction());
		assertEquals("MYP", next.getStringExtra("classType"));
		assertEquals(9002L, next.getLongExtra("regId", 0));

		// signing out closes the list of the user's doctors
		WellebexUserManager.clearUserInfo();
		assertTrue(myDoc.isFinishing());
	}

	/** 角标文字，隐藏时为"" */
	private static String badge(android.app.Activity activity, int containerId) {
		// Assumes the badge TextView is the first child of its container.
		LinearLayout container = (LinearLayout) activity.findViewById(containerId);
		TextView badge = (TextView) container.getChildAt(0);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	static ListView list(android.app.Activity activity, int id) {
		// RefreshAndMoreListView wraps the real ListView, so row counts and item clicks go through
		// the view that getLoadMoreView returns.
		return ((RefreshAndMoreListView) activity.findViewById(id)).getLoadMoreView();
	}
}
