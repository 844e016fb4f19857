/*
 * Each test drives a screen built from an action intent and presses toolbar items through menu or
 * list items through the shadow list. It answers dialogs by their text, then checks both the
 * result the screen returns and the server's "patients" records. A fresh HospitalServer and
 * sign-in per test keep the three seeded patients unchanged between tests.
 */
package com.wellebex.patient;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.view.PatientAddItemView;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.materialdialogs.DialogAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.dialog;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.patient.PatientTestSupport.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing patients: change the phone (checked first), complete a simple patient's record when a screen that
 * needs an id card picks it, delete a patient from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientEditTest {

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
	public void phoneIsCheckedThenSavedAndReturned() throws Exception {
		Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_PHONE_MODIFY_A1.val());
		// Patient 0 is passed as parsed from the server, so the screen starts with that record's
		// phone.
		intent.putExtra("patientListRes", JSON.parseObject(server.records("patients").getString(0), PatientRes.class));
		Activity modify = open(intent);
		EditText phone = (EditText) modify.findViewById(R.id.patTvModifyPhone);
		assertEquals("13800000001", phone.getText().toString());
		// A seven-digit phone is refused with the same toast the add form uses for a bad phone.
		phone.setText("1390000");
		menu(modify, R.id.toolbarBtnSubmit);
		assertEquals(app().getString(R.string.wellebex_patient_toast_add_phone_error), toast());
		phone.setText("13900000009");
		menu(modify, R.id.toolbarBtnSubmit);
		// A valid phone is saved: the screen finishes with RESULT_OK and returns the new number
		// under "phone", matching the server record.
		waitFor(modify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		assertEquals("13900000009", shadowOf(modify).getResultIntent().getStringExtra("phone"));
		assertEquals("13900000009", server.records("patients").getJSONObject(0).getString("phoneNo"));
	}

	@Test
	public void simplePatientPickedForIdCardBusinessIsCompletedFirst() throws Exception {
		Intent pick = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
		// Report is a business that needs an id card, so picking a patient without one asks to
		// complete the record first.
		pick.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Report);
		Activity select = open(pick);
		ListView rows = (ListView) select.findViewById(R.id.patLvList);
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
		// Row 2 is the simple patient, and picking it shows the complete-info dialog.
		shadowOf(rows).performItemClick(2);
		dialog(app().getString(R.string.wellebex_patient_perfect_info_hint), DialogAction.POSITIVE);

		Activity perfect = open(nextStarted());
		// The complete-record form comes prefilled with the patient's name from the server.
		assertEquals("王小宝", ((PatientAddItemView) perfect.findViewById(R.id.nameView)).getEditTextString());
		((PatientAddItemView) perfect.findViewById(R.id.idcardView)).getEditText().setText("33010620150601003X");
		menu(perfect, R.id.toolbarBtnSubmit);
		// The id card ends in X and is accepted; after saving, record 2 holds it and its
		// verbosePat flag is true.
		waitFor(perfect::isFinishing);
		JSONObject patient = server.records("patients").getJSONObject(2);
		assertEquals("33010620150601003X", patient.getString("idCardNo"));
		assertTrue(patient.getBooleanValue("verbosePat"));
	}

	@Test
	public void longPressDeletesPatientFromList() throws Exception {
		Activity list = open(new Intent(PatientActionContants.ACTION_PATIENT_LIST_A1.val()));
		ListView rows = (ListView) list.findViewById(R.id.patLvList);
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
		// The long-click listener is called directly with position 1 and id 1, with null passed as
		// the row view.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		dialog(app().getString(R.string.wellebex_patient_delete_content), DialogAction.POSITIVE);
		// Once the delete dialog is confirmed, the list reloads to two rows and the server holds
		// two records.
		waitFor(() -> rows.getCount() == 2);
		assertEquals(2, server.records("patients").size());
	}
}
