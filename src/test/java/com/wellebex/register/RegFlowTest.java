/*
 * Drives the registration screens in Robolectric against a hospital server that is started before
 * each test and stopped after it, with the user signed in. Each screen's tap is captured with
 * nextStarted instead of being launched, and the test opens that Intent itself with open. This
 * lets the chain hospital → office → doctor → schedule → confirm → pay check the action and extras
 * handed on at every step. pickPatient consumes the next started Intent, so it must run before
 * anything else on the confirm screen starts an activity. The same-day registration test also uses
 * it.
 */
package com.wellebex.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.function;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rows;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.texts;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.register.RegTestSupport.clickRow;
import static com.wellebex.register.RegTestSupport.dialog;
import static com.wellebex.register.RegTestSupport.idle;
import static com.wellebex.register.RegTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Appointment registration from the home screen: hospital, office, doctor, schedule slot, confirm with a patient,
 * the hand-over to payment and the registration's detail; the confirm screen's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class RegFlowTest {

	/**
	 * Started in startServer and stopped in stopServer; the ids asserted below (hospital 1001,
	 * office 101, schedule 7001) are what this server answers with.
	 */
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

	@Test
	public void registrationFromTheHomeScreenHandsTheFeeToPaymentAndKeepsItsDetail() throws Exception {
		Activity main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		// The home screen's function tiles appear asynchronously, so the tile is polled for before
		// it is tapped.
		waitFor(() -> function(main.getWindow().getDecorView(), "预约挂号") != null);
		function(main.getWindow().getDecorView(), "预约挂号").performClick();
		// Grabs the Intent the tile started; nothing is launched until open is called with it.
		Intent entry = nextStarted();
		assertEquals(RegisterActionContants.ACTION_REG_ENTRY_A1.val(), entry.getAction());

		Activity hospitals = open(entry);
		// The hospital list is wrapped in a RefreshAndMoreListView; its rows live in the inner
		// ListView that getLoadMoreView returns.
		ListView hosList = ((RefreshAndMoreListView) hospitals.findViewById(R.id.hosListLv)).getLoadMoreView();
		waitFor(() -> rows(hosList).contains("[市第一人民医院]"));
		// Position 0 is the first data row; clickRow adds the header count itself.
		clickRow(hosList, 0);
		Intent offices = nextStarted();
		assertEquals(1001L, offices.getLongExtra("hosId", -1));

		Activity officeScreen = open(offices);
		// find walks the view tree under offChildLv for the first ListView.
		ListView officeList = find(officeScreen.findViewById(R.id.offChildLv), ListView.class);
		// The adapter stays null or empty until the office list arrives from the server.
		waitFor(() -> officeList.getAdapter() != null && officeList.getAdapter().getCount() > 0);
		clickRow(officeList, 0);
		Intent doctors = nextStarted();
		assertEquals(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), doctors.getAction());
		assertEquals(101L, doctors.getLongExtra("sectionId", -1));

		ListView doctorList = ((RefreshAndMoreListView) open(doctors).findViewById(R.id.doctorListLv)).getLoadMoreView();
		waitFor(() -> rows(doctorList).contains("[李医生]"));
		clickRow(doctorList, 0);
		Intent schedules = nextStarted();
		assertEquals(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), schedules.getAction());

		// Row 1 is the second schedule row; pickSlot takes the first free slot in its dialog,
		// which should be S1 of schedule 7001.
		Intent confirm = pickSlot(open(schedules), 1);
		assertEquals("S1", confirm.getStringExtra("signalId"));
		assertEquals(7001L, confirm.getLongExtra("schedueId", -1));

		Activity confirmScreen = open(confirm);
		// A patient must be chosen first; the second test shows that confirming without one only
		// shows a toast.
		pickPatient(confirmScreen);
		confirmScreen.findViewById(R.id.regBtnConfirm).performClick();
		Intent pay = nextStarted();
		assertEquals(RegisterActionContants.ACTION_REG_PAY_A1.val(), pay.getAction());
		// payBizId carries the new registration's id, which is then used to open its detail
		// directly.
		long regId = pay.getLongExtra("payBizId", -1);
		assertTrue(pay.getBooleanExtra("needConfirm", false));

		Activity detail = open(new Intent(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val()).putExtra("regId", regId));
		// The detail loads asynchronously; the unpaid status (待支付) marks it as loaded.
		waitFor(() -> screen(detail).contains("[待支付]"));
		// The screen text is the assertion message, so a failure shows what was actually
		// displayed.
		assertTrue(screen(detail), screen(detail).contains("[李医生]") && screen(detail).contains("[王小明]"));
	}

	@Test
	public void confirmWithoutAPatientIsRefusedAndATakenSlotGetsTheServersRefusal() throws Exception {
		// Built by hand for schedule 7001, slot S2, regType 0, so that two confirm screens can
		// compete for the same slot.
		Intent slot = new Intent(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val()).putExtra("hosId", 1001L)
				.putExtra("schedueId", 7001L).putExtra("signalId", "S2").putExtra("regType", 0);
		Activity first = open(slot);
		first.findViewById(R.id.regBtnConfirm).performClick();
		// Without a patient, the tap only shows this toast and starts nothing.
		assertEquals("请选择就诊人", toast());

		pickPatient(first);
		// A second screen for the same slot, also with a patient, which will confirm after the
		// first one has taken the slot.
		Activity second = open(slot);
		pickPatient(second);
		first.findViewById(R.id.regBtnConfirm).performClick();
		// The first confirm wins the slot and hands over to payment.
		assertEquals(RegisterActionContants.ACTION_REG_PAY_A1.val(), nextStarted().getAction());

		second.findViewById(R.id.regBtnConfirm).performClick();
		// The server's refusal comes back asynchronously, so the toast is polled for.
		waitFor(() -> "该号源已约满，请选择其他号源".equals(toast()));
	}

	/** Picks the schedule row's register button, then the first free slot in the slot dialog; returns the confirm screen asked for. */
	static Intent pickSlot(Activity scheduleScreen, int row) throws Exception {
		// The schedule list is built after the screen opens; the next step waits for that list to
		// exist.
		waitFor(() -> find(scheduleScreen.getWindow().getDecorView(), PullToRefreshListView.class) != null);
		// 310 ms clears the 300 ms delayed refresh with a 10 ms margin, so the rows read below are
		// the refreshed ones.
		idle(310);
		ListView list = find(scheduleScreen.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
		// The count includes footers. For example, row 1 with one footer needs more than 2 entries
		// before the row is read.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row + list.getFooterViewsCount());
		// The row comes from the adapter's getView, so the register button carries the click
		// listener that getView binds.
		View rowView = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		rowView.findViewById(R.id.itemBtnReg).performClick();
		// dialog() returns the latest dialog, so the wait also requires that it is the slot dialog
		// and is showing.
		waitFor(() -> dialog() instanceof RegResourceDialog && dialog().isShowing());
		clickRow((ListView) dialog().findViewById(R.id.regResListView), 0);
		// The slot row's click starts the confirm screen; its Intent is returned unopened.
		return nextStarted();
	}

	/** The patient picker's answer (the patient area's screen): the stand-in's seeded patient and card. */
	static void pickPatient(Activity confirmScreen) throws Exception {
		afterClickGuard();
		confirmScreen.findViewById(R.id.regPatLayout).performClick();
		// The picker is only asked for here; its answer is delivered by hand below.
		assertEquals(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val(), nextStarted().getAction());
		// The patient 2001 and card 3001 used by every caller; the card's patId and hosId match
		// that patient and hospital 1001.
		PatientRes patient = new PatientRes();
		patient.setPatId(2001L);
		patient.setPatName("王小明");
		PatientCardRes card = new PatientCardRes();
		card.setPcId(3001);
		card.setPatId(2001);
		card.setHosId(1001);
		card.setPatCardName("就诊卡");
		card.setPatCardNo("10010001");
		Intent result = new Intent().putExtra("patientListRes", patient).putExtra("patientCard", card);
		// Feeds the result to the pending for-result Intent with result code 34, which the confirm
		// screen accepts as a picked patient.
		shadowOf(confirmScreen).receiveResult(shadowOf(confirmScreen).getNextStartedActivityForResult().intent, 34, result);
		// The patient area now showing the name proves that the result was applied.
		assertTrue(texts(confirmScreen.findViewById(R.id.regPatLayout)).contains("王小明"));
		afterClickGuard();
	}
}
