/*
 * Checks how FunctionClickUtil.startToOtherActivity turns a function scheme, a link type and a
 * link into the intent it starts. Each intent is read back from Robolectric's queue of started
 * activities. The appCode query value picks the target module. Other query values, such as docId,
 * become extras. When the code is not known, the link type decides between an article screen that
 * opens the link and a placeholder page. A fresh feedback screen serves as the host activity
 * before each test, and no server is started.
 */
package com.wellebex.main;

import android.content.Intent;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.main.a1.utils.FunctionClickUtil.HostType;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunctionClickUtilTest {

	private WellebexBaseActivity host;

	@Before
	public void openHost() throws Exception {
		host = open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
	}

	@Test
	public void schemesPickTheirModuleAndParameters() {
		// appCode 3-17-1 opens the registration entry with regType 1. The bare code "3-0-1", with
		// no scheme around it, gives regType 0.
		Intent todayReg = click("gdch://classic?appCode=3-17-1", "1", null);
		assertEquals(RegisterActionContants.ACTION_REG_ENTRY_A1.val(), todayReg.getAction());
		assertEquals(1, todayReg.getIntExtra("regType", -1));

		assertEquals(0, click("3-0-1", "1", null).getIntExtra("regType", -1));
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_ENTER_A1.val(),
				click("gdch://cons?appCode=3-53-1&version=2", "1", null).getAction());

		// The docId=12 query value becomes the long extra doctorId = 12.
		Intent doctor = click("gdch://doctorhome?appCode=3-0-1-1&docId=12", "1", null);
		assertEquals(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), doctor.getAction());
		assertEquals(12L, doctor.getLongExtra("doctorId", 0));
	}

	@Test
	public void loginLinksMoreAndUnknownFunctions() {
		// Code 6-2-1 opens the login screen, whose action is the package name followed by a string
		// resource.
		assertEquals(app().getPackageName() + app().getString(R.string.wellebex_app_login_activity_action),
				click("gdch://classic?appCode=6-2-1", "1", null).getAction());

		// The code 9-9-9 is not known. With link type "2" the link opens in the article screen and
		// is passed as articlelUrl.
		Intent web = click("gdch://classic?appCode=9-9-9", "2", "http://127.0.0.1/a");
		assertEquals(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), web.getAction());
		assertEquals("http://127.0.0.1/a", web.getStringExtra("articlelUrl"));

		// A MORE scheme built by createScheme passes the menu list through as the moduleList
		// extra, so two entries go in and two come out.
		FunctionClickUtil.startToOtherActivity(host, FunctionClickUtil.createScheme(HostType.MORE), "1", null, "更多",
				new ArrayList<>(Arrays.asList(new NaviMenuRes(), new NaviMenuRes())));
		Intent more = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActionContants.ACTION_MAIN_MORE_A1.val(), more.getAction());
		assertEquals(2, more.getParcelableArrayListExtra("moduleList").size());

		// The same unknown code with link type "1" ignores the link and opens the article screen
		// with "Developing" as its url.
		assertEquals("Developing", click("gdch://classic?appCode=9-9-9", "1", null).getStringExtra("articlelUrl"));
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the queue, so each call checks
	 * only the intent started by this click.
	 */
	private Intent click(String scheme, String linkType, String link) {
		FunctionClickUtil.startToOtherActivity(host, scheme, linkType, link, "功能", null);
		return shadowOf(app()).getNextStartedActivity();
	}
}
