/*
 * Tests for the feedback and setting screens, each run against a HospitalServer started before the
 * test and stopped after it. Feedback is typed into the two fields and sent through the toolbar's
 * submit item. The server keeps what it receives as JSON records under a name such as "feedbacks",
 * which the tests read to check what was posted. The same records let a test seed "upgrades" so
 * that the next upgrade check finds a newer version. Tests that finish a screen after a server
 * round trip wait with TestServer.await for isFinishing.
 */
package com.wellebex.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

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
	public void feedbackIsPostedAndShowsTheResult() throws Exception {
		Activity feedback = open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		submit(feedback, "挂号很方便", "13800000002");

		// The screen finishes only after the server has answered, so the test polls for up to 5 s.
		TestServer.await(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
		// The records are a list of JSON objects, and this test's post is the only one, at index
		// 0.
		JSONObject posted = server.records("feedbacks").getJSONObject(0);
		assertEquals("挂号很方便", posted.getString("content"));
		assertEquals("13800000002", posted.getString("phoneNo"));
	}

	@Test
	public void feedbackNeedsContentAndAValidPhone() throws Exception {
		Activity feedback = open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		// Whitespace-only content is rejected before the phone is checked. After that, "12345" is
		// rejected as a phone number.
		submit(feedback, "  ", "");
		assertEquals("请输入反馈内容", toast());
		submit(feedback, "挂号很方便", "12345");
		assertEquals("请输入正确的手机号", toast());
		// Neither rejected attempt reached the server, and the screen stays open.
		assertTrue(server.records("feedbacks").isEmpty());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		signIn();
		Activity setting = open(new Intent(MenuActionContants.ACTION_MENU_SETTING_A1.val()));
		setting.findViewById(R.id.loginOutBtn).performClick();
		// The confirm dialog lists its choices in dialogLlContent, and the first child is the one
		// that logs out.
		ViewGroup items = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialogLlContent);
		items.getChildAt(0).performClick();

		TestServer.await(setting::isFinishing);
		assertFalse(WellebexUserManager.isUserRealLogined());
	}

	@Test
	public void upgradeCheckShowsNoUpdateOrOpensTheUpgradeScreen() throws Exception {
		signIn();
		Activity setting = open(new Intent(MenuActionContants.ACTION_MENU_SETTING_A1.val()));
		setting.findViewById(R.id.menuLlUpdate).performClick();
		// With no upgrade record on the server, the check ends in the "no update" toast.
		TestServer.await(() -> "已是最新版本".equals(toast()));
		assertEquals("已是最新版本", toast());

		JSONObject newer = new JSONObject();
		newer.put("version", "2.0");
		newer.put("isUp", 1);
		newer.put("path", "http://127.0.0.1/app.apk");
		// The record has version "2.0", isUp 1 and a path. The path comes back inside the
		// upgradeParcel extra.
		server.records("upgrades").add(newer);
		// Called before the same row is clicked a second time.
		afterClickGuard();
		setting.findViewById(R.id.menuLlUpdate).performClick();
		Intent next = nextStarted();
		assertEquals(app().getPackageName() + ".menu.a1.MenuUpgradeActivity", next.getAction());
		assertEquals("http://127.0.0.1/app.apk", ((UpgradeMsgRes) next.getParcelableExtra("upgradeParcel")).getPath());
	}

	/**
	 * Sets both fields, then runs the toolbar's submit item by its id, as a tap on the menu would.
	 */
	private static void submit(Activity feedback, String content, String phone) {
		((EditText) feedback.findViewById(R.id.feedbackEdtContent)).setText(content);
		((EditText) feedback.findViewById(R.id.feedbackEdtPhone)).setText(phone);
		((Toolbar) feedback.findViewById(R.id.wellebexToolBar)).getMenu().performIdentifierAction(R.id.wellebexMenuSubmit, 0);
	}
}
