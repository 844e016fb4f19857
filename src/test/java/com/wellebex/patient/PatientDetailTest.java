/*
 * Opens patient detail screens from the patient list, against a fresh HospitalServer with the user
 * signed in. It checks the detail's fields, switches and buttons against the server's "patients"
 * records. The list screen stays open while the detail works, so its refreshed row count is also
 * checked after a delete.
 */
package com.wellebex.patient;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.switchbtn.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.dialog;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.patient.PatientTestSupport.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient detail opened from the list: the patient's cards, the default switch, adding a card through the
 * hospital list, deleting the patient; a simple patient's detail leads to completing the record.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {

	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void detailShowsCardsSwitchesDefaultAddsCardAndDeletesPatient() throws Exception {
		// Setting cmAuthFlag to "1" on record 0 before the screen loads makes the detail show its
		// credit toggle on.
		server.records("patients").getJSONObject(0).put("cmAuthFlag", "1");
		Activity list = open(new Intent(PatientActionContants.ACTION_PATIENT_LIST_A1.val()));
		ListView rows = (ListView) list.findViewById(R.id.patLvList);
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
		shadowOf(rows).performItemClick(0);
		Activity detail = open(nextStarted());
		ListView cards = ((RefreshAndMoreListView) detail.findViewById(R.id.patLvDetailCardList)).getLoadMoreView();
		// Patient 0 is expected to have two cards; header and footer views are subtracted from the
		// inner list's count.
		waitFor(() -> cards.getCount() - cards.getHeaderViewsCount() - cards.getFooterViewsCount() == 2);
		assertEquals("13800000001", ((TextView) detail.findViewById(R.id.patTvDetailPhone)).getText().toString());
		assertTrue(((ToggleButton) detail.findViewById(R.id.creditMAuthTB)).isToggleOn());

		// Turning the default switch off asks for confirmation; after the POSITIVE answer, the
		// server's flag for record 0 turns to "N".
		detail.findViewById(R.id.patSwbDetailDefault).performClick();
		dialog(app().getString(R.string.wellebex_patient_detail_cancel_default), DialogAction.POSITIVE);
		waitFor(() -> "N".equals(server.records("patients").getJSONObject(0).getString("defaultPatFlag")));

		detail.findViewById(R.id.patLlDetailAddCard).performClick();
		// Adding a card starts at the hospital list, not at the card form.
		assertEquals(PatientActionContants.ACTION_PATIENT_HOS_LIST_A1.val(), nextStarted().getAction());

		menu(detail, R.id.toolbarBtnDelete);
		dialog(app().getString(R.string.wellebex_patient_delete_content), DialogAction.POSITIVE);
		// Deleting closes the detail and removes the record, leaving two; the list screen then
		// drops to two rows.
		waitFor(detail::isFinishing);
		assertEquals(2, server.records("patients").size());
		waitFor(() -> rows.getCount() == 2);
	}

	@Test
	public void simplePatientsDetailLeadsToCompletingTheRecord() throws Exception {
		Activity list = open(new Intent(PatientActionContants.ACTION_PATIENT_LIST_A1.val()));
		ListView rows = (ListView) list.findViewById(R.id.patLvList);
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
		// Row 2 is the simple patient, whose detail offers completing the record.
		shadowOf(rows).performItemClick(2);
		Activity detail = open(nextStarted());
		// Lets the click guard interval pass before the complete-record button is pressed.
		afterClickGuard();
		detail.findViewById(R.id.patRcbDetailPerfect).performClick();
		Intent perfect = nextStarted();
		assertEquals(PatientActionContants.ACTION_PATIENT_ADD_A1.val(), perfect.getAction());
		// The add screen is asked for in PERFECT mode, passed as a serializable extra keyed by the
		// enum class name.
		assertEquals(PatientEnums.PatientAddMode.PERFECT, perfect.getSerializableExtra(PatientEnums.PatientAddMode.class.getName()));
	}
}
