/*
 * Opens MainActivity against a HospitalServer and waits until the home grid shows the functions
 * the server sent. Every test then works on that loaded screen. The tab bar is a LinearLayout of
 * five tab children, addressed by index. Each shown tab's fragment is tagged with its index as a
 * string. With no user signed in, the message tab and functions that need login lead to the login
 * screen. The message badge is driven by rows saved through MessageDataBaseUtil and a badge
 * refresh event posted on the EventBus.
 */
package com.wellebex.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.menu.a1.fragment.MenuSettingFragment;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.user.a1.fragment.UserCenterFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.function;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private HospitalServer server;
	private MainActivity main;
	/**
	 * The children are the tab buttons, with index 0 for home and 1 for messages.
	 */
	private LinearLayout tabs;

	@Before
	public void openMainScreen() throws Exception {
		server = TestServer.start();
		main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		tabs = (LinearLayout) main.findViewById(R.id.mainBarGroup);
		// The wait lasts at most 5 s, while the main looper keeps running. If the grid never
		// loads, the tests below fail on their own assertions.
		TestServer.await(() -> function(main.getWindow().getDecorView(), "预约挂号") != null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void homeTabShowsTheBannersAndFunctionsTheServerServes() {
		assertEquals(5, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertNotNull(function(main.getWindow().getDecorView(), "住院服务"));
		// The indicator holds one child per banner, so 2 means the server sent two banners.
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.bannerIndicator)).getChildCount());
	}

	@Test
	public void tappingAFunctionOpensItsScreenOrTheLoginPageWhenItNeedsLogin() {
		// The same-day registration item opens the registration entry with regType 1, as appCode
		// 3-17-1 does in FunctionClickUtilTest.
		function(main.getWindow().getDecorView(), "当天挂号").performClick();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(RegisterActionContants.ACTION_REG_ENTRY_A1.val(), next.getAction());
		assertEquals(1, next.getIntExtra("regType", -1));

		// With no user signed in, the report query goes to the login screen instead of its own
		// screen.
		function(main.getWindow().getDecorView(), "报告查询").performClick();
		assertEquals(app().getPackageName() + app().getString(R.string.wellebex_app_login_activity_action),
				shadowOf(app()).getNextStartedActivity().getAction());
	}

	@Test
	public void eachTabOpensItsFragmentAndTheMessageTabAsksForLogin() {
		// The message tab starts the login screen with currentPosition 1, the index of the tab
		// that asked for it, and the selection stays on tab 0.
		tabs.getChildAt(1).performClick();
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(app().getPackageName() + app().getString(R.string.wellebex_app_login_activity_action), login.getAction());
		assertEquals(1, login.getIntExtra("currentPosition", -1));
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		// Fragments are looked up by the tab index as a tag. Idling the looper first lets the
		// fragment transaction finish.
		assertTrue(shown("2") instanceof MenuSettingFragment);

		tabs.getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown("4") instanceof UserCenterFragment);
		assertTrue(tabs.getChildAt(4).isSelected());
		// The earlier fragment can still be found by its tag but is not visible, so switching tabs
		// hides it instead of removing it.
		assertFalse(shown("2").isVisible());
	}

	@Test
	public void messageBadgeShowsTheUnreadCount() {
		// Three empty messages are saved, so the unread count becomes 3.
		for (int i = 0; i < 3; i++) {
			MessageDataBaseUtil.saveMessage(new MessageResDB());
		}
		// The badge updates only after this event. Idling the looper lets the work it causes on
		// the main thread run before the check.
		EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
		ShadowLooper.idleMainLooper();
		// The badge is the second child of the message tab.
		TextView badge = (TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
		assertTrue(badge.isShown());
		// The count is padded with one space on each side.
		assertEquals(" 3 ", badge.getText().toString());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast. A second press made right after it finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用", toast());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	private Fragment shown(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}
}
