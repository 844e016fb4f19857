/*
 * Opens doctor screens by their actions against a per-test HospitalServer and checks them through
 * the rows of their list views, the dialogs they show and the intents they start. The detail
 * helper waits until the comment rows have loaded, so each detail test starts from a filled
 * screen. afterClickGuard is called before a further click on the same screen. pickSlot from
 * RegFlowTest is reused to choose a schedule slot and return the confirm intent.
 */
package com.wellebex.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.doctor.a1.dialog.DocServiceDialog;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.controller;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.function;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rows;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.texts;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.register.RegFlowTest.pickSlot;
import static com.wellebex.register.RegTestSupport.clickRow;
import static com.wellebex.register.RegTestSupport.dialog;
import static com.wellebex.register.RegTestSupport.idle;
import static com.wellebex.register.RegTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A doctor reached from the registration flow's doctor list: detail with its services, schedules handing a slot to
 * the confirm screen, follow and the followed-doctors list, and the no-source state of a fully booked doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

	private HospitalServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Opens the detail of docId and waits for the comment rows, matched as the bracketed texts
	 * rows returns, so the screen has its data before a test acts on it.
	 */
	private static Activity detail(long docId) throws Exception {
		Activity detail = open(new Intent(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val()).putExtra("doctorId", docId));
		ListView comments = ((RefreshAndMoreListView) detail.findViewById(R.id.refreshListView)).getLoadMoreView();
		waitFor(() -> rows(comments).contains("[好评1次]") && rows(comments).contains("[医生很耐心，讲解清楚]"));
		return detail;
	}

	@Test
	public void detailShowsTheDoctorAndEachServiceOpensItsAction() throws Exception {
		Activity detail = detail(5001);
		String shown = rows(((RefreshAndMoreListView) detail.findViewById(R.id.refreshListView)).getLoadMoreView());
		// The whole rendered text is the assertion message, shown when any expected part is
		// missing.
		assertTrue(shown, shown.contains("[李医生]") && shown.contains("[326]") && shown.contains("[冠心病的日常预防]"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbarIntroBtn).getVisibility());

		// The consultation service opens DocServiceDialog; its use-card option starts the
		// consultation description with doctor id 5001.
		function(detail.getWindow().getDecorView(), "图文咨询").performClick();
		waitFor(() -> dialog() instanceof DocServiceDialog && dialog().isShowing());
		assertTrue(dialog().findViewById(R.id.docUseCardTv).isShown());
		dialog().findViewById(R.id.docUseCardTv).performClick();
		Intent consult = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), consult.getAction());
		assertEquals(5001L, consult.getLongExtra("doctorId", -1));

		// afterClickGuard comes before the next click; the follow-up service dialog then offers
		// the buy-card layout, which starts the buy-card detail for dcbId D01.
		afterClickGuard();
		function(detail.getWindow().getDecorView(), "复诊").performClick();
		waitFor(() -> dialog() instanceof DocServiceDialog && dialog().isShowing() && dialog().findViewById(R.id.docBuyCardLayout).isShown());
		dialog().findViewById(R.id.docBuyCardLayout).performClick();
		Intent buy = nextStarted();
		assertEquals(RevisitActionContants.ACTION_REVISIT_BUYCARD_DETAIL_V1.val(), buy.getAction());
		assertEquals("D01", buy.getStringExtra("dcbId"));
	}

	@Test
	public void schedulesFromTheDetailHandTheSlotToConfirm() throws Exception {
		Activity detail = detail(5001);
		function(detail.getWindow().getDecorView(), "预约挂号").performClick();
		Intent schedules = nextStarted();
		assertEquals(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), schedules.getAction());
		// pickSlot is given 1, and the confirm intent it returns carries signalId S1.
		Intent confirm = pickSlot(open(schedules), 1);
		assertEquals(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), confirm.getAction());
		assertEquals("S1", confirm.getStringExtra("signalId"));

		// The special schedule list for department 101 shows the fully booked doctor with the [约满]
		// row text.
		Activity special = open(new Intent(DoctorActionContants.ACTION_DOCTOR_SPECIAL_SCH_A1.val()).putExtra("depId", 101L).putExtra("regType", 0));
		ListView specialList = (ListView) special.findViewById(R.id.schListView);
		waitFor(() -> rows(specialList).contains("[张医生]"));
		assertTrue(rows(specialList).contains("[约满]"));
	}

	@Test
	public void followingADoctorListsItAndUnfollowingRemovesIt() throws Exception {
		Activity detail = detail(5001);
		CheckBox follow = (CheckBox) detail.findViewById(R.id.includeTvAttention);
		// The bottom bar holding the follow box must be visible before it is clicked.
		waitFor(() -> detail.findViewById(R.id.doctorLlBottom).getVisibility() == View.VISIBLE);
		follow.performClick();
		waitFor(() -> "已关注".contentEquals(follow.getText()));

		// Kept as a controller so the followed list can be paused and resumed after unfollowing.
		ActivityController<Activity> followed = controller(new Intent(UserCenterActionContants.ACTION_USER_ATTENTION_A1.val()));
		ListView followedList = ((RefreshAndMoreListView) followed.get().findViewById(R.id.attentionListView)).getLoadMoreView();
		waitFor(() -> rows(followedList).contains("[李医生]"));

		afterClickGuard();
		follow.performClick();
		waitFor(() -> "关注".contentEquals(follow.getText()));
		// Pausing and resuming makes the list load again, after which the unfollowed doctor is
		// gone.
		followed.pause().resume();
		waitFor(() -> !rows(followedList).contains("[李医生]"));
	}

	@Test
	public void aDoctorWithoutAFreeSlotShowsTheNoSourceState() throws Exception {
		// Doctor list for section 101 with the given regType, regCaller and hosId.
		Activity doctors = open(new Intent(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val()).putExtra("sectionId", 101L)
				.putExtra("regType", 0).putExtra("regCaller", 2).putExtra("hosId", 1001L));
		ListView list = ((RefreshAndMoreListView) doctors.findViewById(R.id.doctorListLv)).getLoadMoreView();
		waitFor(() -> rows(list).contains("[张医生]"));
		// clickRow clicks row 1, the booked-out doctor, and returns its view so its texts can be
		// checked.
		View zhang = clickRow(list, 1);
		assertTrue(texts(zhang), texts(zhang).contains("[约满]"));

		Activity schedules = open(nextStarted());
		waitFor(() -> find(schedules.getWindow().getDecorView(), PullToRefreshListView.class) != null);
		// Idles 310 ms after the schedule list exists before its rows are read.
		idle(310);
		ListView schList = find(schedules.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
		waitFor(() -> rows(schList).contains("[约满]") && rows(schList).contains("[放号提醒]"));
		// Builds the first row after the header views straight from the adapter; its register
		// button is disabled.
		View row = schList.getAdapter().getView(schList.getHeaderViewsCount(), null, schList);
		assertFalse(row.findViewById(R.id.itemBtnReg).isEnabled());
	}
}
