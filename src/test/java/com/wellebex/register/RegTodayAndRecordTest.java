/*
 * Checks same-day registration and a registration record's cancel, each against a fresh server
 * with a signed-in user. With regType 1, tapping a doctor opens today's schedule dialog and then
 * the slot dialog instead of starting the schedule screen. Confirming goes to the success page
 * instead of payment. The follow-up checks call DocRequestManager directly: a listener stores the
 * response list in an AtomicReference, and waitFor polls it. The recent-doctors list is then
 * rendered through the real adapter, and the free slots of schedule 7000 are read after the
 * cancel.
 */
package com.wellebex.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.register.RegRecentlyDocRes;
import com.wellebex.register.a1.adapter.RegRecentlyDoctorListAdapter;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rows;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.texts;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.register.RegFlowTest.pickPatient;
import static com.wellebex.register.RegTestSupport.clickRow;
import static com.wellebex.register.RegTestSupport.dialog;
import static com.wellebex.register.RegTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Same-day registration through today's schedule (paid at the hospital, straight to the result page) and the
 * recently seen doctors; a registration record's detail and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class RegTodayAndRecordTest {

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
	public void todaysScheduleRegistersOnTheSpotAndTheDoctorIsRecentlySeen() throws Exception {
		// regType 1 selects the same-day path; regCaller and hosId are passed as this screen's
		// callers pass them.
		Activity doctors = open(new Intent(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val()).putExtra("sectionId", 101L)
				.putExtra("regType", 1).putExtra("regCaller", 2).putExtra("hosId", 1001L));
		ListView doctorList = ((RefreshAndMoreListView) doctors.findViewById(R.id.doctorListLv)).getLoadMoreView();
		waitFor(() -> rows(doctorList).contains("[李医生]"));
		clickRow(doctorList, 0);
		// The schedule dialog is checked by type because dialog() only returns whatever dialog was
		// shown last.
		waitFor(() -> dialog() instanceof RegTodayScheduleDialog);
		clickRow((ListView) dialog().findViewById(R.id.regLvSchedule), 0);
		// The slot dialog opens over the schedule dialog and becomes the latest dialog.
		waitFor(() -> dialog() instanceof RegResourceDialog);
		clickRow((ListView) dialog().findViewById(R.id.regResListView), 0);
		Intent confirm = nextStarted();
		// The first same-day slot is S3.
		assertEquals("S3", confirm.getStringExtra("signalId"));

		Activity confirmScreen = open(confirm);
		pickPatient(confirmScreen);
		confirmScreen.findViewById(R.id.regBtnConfirm).performClick();
		Intent result = nextStarted();
		// Same-day registrations skip the pay page and go straight to the success screen.
		assertEquals(RegisterActionContants.ACTION_REG_SUCCESS_A1.val(), result.getAction());
		Activity success = open(result);
		// The success page marks the fee as paid at the hospital (到院支付).
		waitFor(() -> screen(success).contains("[到院支付]"));

		AtomicReference<List<RegRecentlyDocRes>> recent = new AtomicReference<>();
		DocRequestManager.requestRecentlyDoctors(app(), 0, new IHttpRequestListener<RegRecentlyDocRes>() {
			@Override
			public void onSuccess(RegRecentlyDocRes data, List<RegRecentlyDocRes> dataList, String html) {
				// Only the list is kept; onFail stores nothing, so a failed request shows up as
				// waitFor never seeing a list.
				recent.set(dataList);
			}

			@Override
			public void onFail(String kind, String msg) {
			}
		});
		waitFor(() -> recent.get() != null);
		// A standalone adapter filled with the response; its last row is rendered into a throwaway
		// ListView parent.
		RegRecentlyDoctorListAdapter adapter = new RegRecentlyDoctorListAdapter();
		adapter.refreshAdapter(recent.get());
		ListView list = new ListView(success);
		View last = adapter.getView(adapter.getCount() - 1, null, list);
		// The registration just made is expected as the last entry, showing both the doctor and
		// the patient.
		assertTrue(texts(last), texts(last).contains("[李医生]") && texts(last).contains("王小明"));
	}

	@Test
	public void aRecordShowsItsDetailAndCancellingFreesItsSlot() throws Exception {
		// Record 501 is seeded as paid (已支付).
		Activity detail = open(new Intent(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val()).putExtra("regId", 501L));
		waitFor(() -> screen(detail).contains("[已支付]"));
		assertTrue(screen(detail), screen(detail).contains("[市第一人民医院]") && screen(detail).contains("[10010001]"));

		// The cancel link asks for confirmation in a MaterialDialog; on that dialog, its NEGATIVE
		// action button is the one that goes ahead with the cancel.
		detail.findViewById(R.id.footerRegCancelText).performClick();
		((MaterialDialog) dialog()).getActionButton(DialogAction.NEGATIVE).performClick();
		// The record's status changes to cancelled (已退号) once the server answers.
		waitFor(() -> screen(detail).contains("[已退号]"));

		AtomicReference<List<DocNoSourceRes>> free = new AtomicReference<>();
		// Asks for the free slots of hospital 1001, schedule 7000, with null for the third
		// argument.
		DocRequestManager.getNoSourceListRes(app(), 1001L, 7000L, null, new IHttpRequestListener<DocNoSourceRes>() {
			@Override
			public void onSuccess(DocNoSourceRes data, List<DocNoSourceRes> dataList, String html) {
				free.set(dataList);
			}

			@Override
			public void onFail(String kind, String msg) {
			}
		});
		waitFor(() -> free.get() != null);
		// The cancelled record's slot S0 is back as the first free slot.
		assertEquals("S0", free.get().get(0).getSignalId());
	}
}
