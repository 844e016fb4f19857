/*
 * Opens the main screen, switches to its archive tab by clicking the fourth child of mainBarGroup,
 * and waits until the default patient's record rows appear before each test. The tests then drive
 * record rows, the blood-type dialog and the patient spinner's popup. They check the intents
 * started, the activity title and the patient records the HospitalServer holds. Every test runs in
 * the h1200dp configuration set on the class.
 */
package com.wellebex.prescription;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.ArchiveActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.prescription.PrescriptionTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health archive of the signed-in user's patients (stand-in's patient-data.json and prescription-data.json): the
 * default patient 2001 王小明 has three records; patient 2002 王建国 has no hospital card. The archive is the main
 * screen's health-archive tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ArchiveTest {

	private HospitalServer server;
	/**
	 * Opened in setUp; every test works on its archive tab.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
		main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		((ViewGroup) main.findViewById(R.id.mainBarGroup)).getChildAt(3).performClick();
		// The first record's row text showing up signals that the default patient's archive has
		// loaded.
		waitFor(() -> find(main, "内科 李医生") != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void recordsOfTheDefaultPatientOpenTheirDetailOrChat() throws Exception {
		// The title joins the archive title string and the patient's name with a middle dot.
		assertEquals(app().getString(R.string.wellebex_archive_title_name) + "·王小明", main.getTitle().toString());
		assertNotNull(find(main, "住院"));

		// row walks up from the text to its clickable parent; a record row starts the record
		// detail action with that record's archiveMedRecordId.
		row(main, "内科 李医生").performClick();
		Intent detail = nextStarted();
		assertEquals(ArchiveActionContants.ACTION_ARCHIVE_RECORD_DETAIL_A1.val(), detail.getAction());
		assertEquals(8001L, detail.getLongExtra("archiveMedRecordId", 0));

		// A consultation row starts the doctor chat instead and passes its regId.
		row(main, "图文咨询").performClick();
		Intent chat = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), chat.getAction());
		assertEquals(9101L, chat.getLongExtra("regId", 0));
	}

	@Test
	public void bloodTypeChosenInTheDialogIsSavedForThePatient() throws Exception {
		main.findViewById(R.id.includeLlManBloodType).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view holds the type list as its first child; clicking position 2
		// picks the third entry.
		ListView types = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		types.performItemClick(null, 2, 2);
		// The label changes at once, but the saved value reaches the server's patients records
		// later, hence the waitFor.
		assertEquals("AB型", ((TextView) main.findViewById(R.id.includeTvManBloodType)).getText().toString());
		waitFor(() -> "AB型".equals(patient(2001).getString("bloodType")));
	}

	@Test
	public void patientWithoutACardShowsTheAddCardNote() throws Exception {
		main.findViewById(R.id.archiveSpinnerPatient).performClick();
		// The patient spinner opens a popup window whose first child is the patient list; position
		// 1 is the second patient, who has no card.
		ViewGroup popup = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		((ListView) popup.getChildAt(0)).performItemClick(null, 1, 1);
		waitFor(() -> find(main, app().getString(R.string.wellebex_archive_nocard_note)) != null);
		// Switching patients also switches the name in the title.
		assertEquals(app().getString(R.string.wellebex_archive_title_name) + "·王建国", main.getTitle().toString());
	}

	/**
	 * Linear search of the server's patients records by patId, returning null when none matches.
	 */
	private JSONObject patient(long patId) {
		for (Object item : server.records("patients")) {
			if (((JSONObject) item).getLongValue("patId") == patId) {
				return (JSONObject) item;
			}
		}
		return null;
	}
}
