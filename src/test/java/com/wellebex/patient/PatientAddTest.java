/*
 * Drives the patient add form end to end under Robolectric, against a HospitalServer started fresh
 * for each test with the user signed in. Screens are opened from the intents the app itself
 * starts. Results from picker screens are handed back by hand with receiveResult. The assertions
 * read both the visible screens and the server's "patients" records, which start with three
 * entries.
 */
package com.wellebex.patient;

import android.content.Intent;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.activity.PatientAddActivity;
import com.wellebex.patient.a1.activity.PatientListActivity;
import com.wellebex.patient.a1.activity.PatientListForSelectActivity;
import com.wellebex.patient.a1.activity.PatientRelationListActivity;
import com.wellebex.patient.a1.view.PatientAddItemView;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.materialdialogs.DialogAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.dialog;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.patient.PatientTestSupport.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a patient from the patient list (relation picked on its own screen), the form's checks, and a caller
 * picking the new patient.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientAddTest {

	private HospitalServer server;

	/**
	 * Each test gets its own server and sign-in, so records changed by one test do not carry over;
	 * tearDown stops the server.
	 */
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
	public void patientAddedFromListShowsThereAndCanBePicked() throws Exception {
		PatientListActivity list = open(new Intent(PatientActionContants.ACTION_PATIENT_LIST_A1.val()));
		ListView rows = (ListView) list.findViewById(R.id.patLvList);
		// The list loads asynchronously, so the adapter is checked for null before the count of
		// three seeded patients is compared.
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
		list.findViewById(R.id.patLlAdd).performClick();

		PatientAddActivity add = open(nextStarted());
		add.findViewById(R.id.relationView).performClick();
		// The request intent is kept so the picked relation can be returned to the add screen
		// against it.
		Intent relationRequest = nextStarted();
		PatientRelationListActivity relation = open(relationRequest);
		ListView relations = (ListView) relation.findViewById(R.id.patLvList);
		// Row 1 of the relation list is the relation later asserted as PatientRelationType.父母 on
		// the picked patient.
		shadowOf(relations).performItemClick(1);
		// Robolectric does not pass a result between separately built activities, so the picker's
		// result code and intent are fed to the add screen here.
		shadowOf(add).receiveResult(relationRequest, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());

		type(add, R.id.nameView, "李秀英");
		type(add, R.id.idcardView, "330106196503152346");
		type(add, R.id.phoneView, "13900000002");
		menu(add, R.id.toolbarBtnSubmit);
		// Submitting shows a result dialog; answering NEGATIVE leads to the new patient's detail
		// action, which the next assertion checks.
		dialog(app().getString(R.string.wellebex_patient_add_result_dialog_content), DialogAction.NEGATIVE);
		assertEquals(PatientActionContants.ACTION_PATIENT_DETAIL_A1.val(), nextStarted().getAction());
		// The list screen opened at the start stays alive and refreshes to four rows once the add
		// is done.
		waitFor(() -> rows.getCount() == 4);
		// the default toggle was left off: the new patient does not become the default one
		assertEquals("N", server.records("patients").getJSONObject(3).getString("defaultPatFlag"));
		// Record 0 keeps "Y", so adding a non-default patient leaves the existing default alone.
		assertEquals("Y", server.records("patients").getJSONObject(0).getString("defaultPatFlag"));

		Intent pick = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
		pick.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.OnlineTreatConsult);
		PatientListForSelectActivity select = open(pick);
		ListView choices = (ListView) select.findViewById(R.id.patLvList);
		waitFor(() -> choices.getAdapter() != null && choices.getCount() == 4);
		// Index 3 is the new patient, listed after the three seeded ones.
		shadowOf(choices).performItemClick(3);
		// The select screen reports result code 34, with the chosen patient under
		// "patientListRes".
		assertEquals(34, shadowOf(select).getResultCode());
		PatientRes picked = shadowOf(select).getResultIntent().getParcelableExtra("patientListRes");
		assertEquals("李秀英", picked.getPatName());
		assertEquals(PatientEnums.PatientRelationType.父母.code, picked.getRelation());
		assertEquals(Integer.valueOf(0), picked.getSex());
	}

	@Test
	public void formRefusesMissingFieldsBadIdCardAndBadPhoneWithoutPosting() throws Exception {
		Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
		// The form is opened directly in STANDARD mode with no relation chosen, so the first
		// submit stops at the relation check.
		intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.STANDARD);
		PatientAddActivity add = open(intent);
		menu(add, R.id.toolbarBtnSubmit);
		assertEquals(app().getString(R.string.wellebex_patient_toast_add_relation), toast());

		add.findViewById(R.id.relationView).performClick();
		Intent relationRequest = nextStarted();
		PatientRelationListActivity relation = open(relationRequest);
		shadowOf((ListView) relation.findViewById(R.id.patLvList)).performItemClick(0);
		shadowOf(add).receiveResult(relationRequest, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());

		// The checks run in a fixed order: relation, name, id card, phone. Each submit stops at
		// the first field that fails and shows that field's toast.
		menu(add, R.id.toolbarBtnSubmit);
		assertEquals(app().getString(R.string.wellebex_patient_toast_add_name), toast());
		type(add, R.id.nameView, "张三");
		// This id card differs from the one accepted below only in its last character, and the
		// form rejects it.
		type(add, R.id.idcardView, "330106196503152345");
		type(add, R.id.phoneView, "13900000002");
		menu(add, R.id.toolbarBtnSubmit);
		assertEquals(app().getString(R.string.wellebex_patient_toast_add_idNum_error), toast());
		type(add, R.id.idcardView, "330106196503152346");
		// Seven digits fail the phone check, while the eleven-digit numbers used elsewhere pass.
		type(add, R.id.phoneView, "1390000");
		menu(add, R.id.toolbarBtnSubmit);
		assertEquals(app().getString(R.string.wellebex_patient_toast_add_phone_error), toast());

		add.findViewById(R.id.relationView).performClick();
		relationRequest = nextStarted();
		relation = open(relationRequest);
		// Relation row 4 makes the form add guardian fields; idling the main looper lets that
		// layout change run before the view is looked up.
		shadowOf((ListView) relation.findViewById(R.id.patLvList)).performItemClick(4);
		shadowOf(add).receiveResult(relationRequest, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertNotNull(add.findViewById(R.id.guardianIdardView));
		menu(add, R.id.toolbarBtnSubmit);
		assertEquals(app().getString(R.string.wellebex_patient_toast_add_guardian_name), toast());
		// Still three records: none of the refused submits reached the server.
		assertEquals(3, server.records("patients").size());
	}

	/**
	 * Writes text into the EditText wrapped by the PatientAddItemView with the given id.
	 */
	private static void type(PatientAddActivity add, int itemId, String text) {
		((PatientAddItemView) add.findViewById(itemId)).getEditText().setText(text);
	}
}
