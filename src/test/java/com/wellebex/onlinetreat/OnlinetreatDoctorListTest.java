/*
 * Checks the doctor list in two modes against the test server. First it follows the home function
 * link from an open base screen to the consultation list, opens the second doctor's page and
 * expects the service dialog. Then it opens the treatment list with consType OLT and picks an
 * office in the spinner to filter it. Clicks are preceded by `afterClickGuard`, so repeated clicks
 * are not swallowed by the click guard.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.doctor.a1.dialog.DocServiceDialog;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.onlinetreatment.a1.view.OnlinetreatDoctorSelectSpinner;
import com.wellebex.TestServer;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.afterClickGuard;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.rowTexts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Doctors of the home function "online consultation" (consultation doctors) and of online treatment, filtered by
 * internet office.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatDoctorListTest {

	/**
	 * Started per test; no sign-in is done because these lists are reachable without it.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	@Test
	public void consultationAndTreatmentDoctorsByOffice() throws Exception {
		// Any base activity can host the link handler; the feedback menu screen is used only as
		// that host.
		WellebexBaseActivity home = (WellebexBaseActivity) open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		FunctionClickUtil.startToOtherActivity(home, "gdch://classic?appCode=3-53-1", "1", null, "在线问诊", null);
		Intent intent = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), intent.getAction());
		Activity consult = open(intent);
		// Rows live in the inner load-more list, not the refresh wrapper.
		ListView consultList = ((RefreshAndMoreListView) consult.findViewById(R.id.doctorListLv)).getLoadMoreView();
		waitFor(() -> rowTexts(consultList).contains("张医生"));
		assertTrue(rowTexts(consultList).contains("[李医生]"));
		assertTrue(rowTexts(consultList).contains("￥30.00"));
		// 张医生的主页即开出其图文咨询
		afterClickGuard();
		// Skips header views, so position +1 is the second data row; the next assertions show that
		// this row opens doctor 5002.
		consultList.performItemClick(null, consultList.getHeaderViewsCount() + 1, 0);
		Intent doctor = nextStarted();
		assertEquals(5002L, doctor.getLongExtra("doctorId", 0));
		open(doctor);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DocServiceDialog && ShadowDialog.getLatestDialog().isShowing());

		Intent treat = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
		treat.putExtra("consType", ChatMessageConsType.OLT.getName());
		Activity treatList = open(treat);
		ListView doctors = ((RefreshAndMoreListView) treatList.findViewById(R.id.doctorListLv)).getLoadMoreView();
		waitFor(() -> rowTexts(doctors).contains("李医生"));
		OnlinetreatDoctorSelectSpinner sections = (OnlinetreatDoctorSelectSpinner) treatList.findViewById(R.id.docSpnsect);
		// Three entries mean the office list has loaded; clicking before that would select
		// nothing.
		waitFor(() -> sections.getListView().getCount() == 3);
		afterClickGuard();
		sections.getListView().performItemClick(null, 2, 2);
		// Waits for both the spinner label and the reloaded rows, then checks that neither seeded
		// doctor remains in this office.
		waitFor(() -> "皮肤科".equals(sections.getText().toString()) && !rowTexts(doctors).contains("李医生"));
		assertFalse(rowTexts(doctors).contains("张医生"));
	}
}
