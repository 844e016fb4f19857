/*
 * Each test signs in against a fresh server and drives one credit medical screen. The
 * hospital-list test builds its screen with an ActivityController so it can pause and resume it.
 * Between those calls it appends a sign record to the server, as the signing page would after the
 * user signs, and expects the resumed list to reload. The authorisation test answers confirmation
 * dialogs through TestApp.dialog, giving the expected message and the button to press. The payment
 * test checks the agreement the server recorded.
 */
package com.wellebex.revisit;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.ui.materialdialogs.DialogAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.dialog;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.revisit.RevisitTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Credit medical from its intro: the hospitals (opening one goes to the credit-pay signing page, the list
 * follows the sign state on return), authorising a patient, completing a simple patient first, agreeing to
 * a credit payment.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditMedicalTest {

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

	/**
	 * Renders the row through the adapter and reads its state button's label.
	 */
	private static String state(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.stateBtn);
	}

	@Test
	public void introLeadsToHospitalsThatFollowTheSignState() throws Exception {
		Activity intro = open(new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_INTRO_A1.val()));
		// The hint is longer than this prefix, and it is filled once the intro loads.
		waitFor(() -> text(intro, R.id.hintTV).startsWith("信用就医：先就诊，后付费"));
		intro.findViewById(R.id.bottomBtn).performClick();
		Intent hosList = nextStarted();
		assertEquals(CreditMedicalActionContants.ACTION_CREDITMEDICAL_HOS_LIST_A1.val(), hosList.getAction());

		// The package manager resolves the implicit action to the activity class, which the
		// controller needs to build it.
		ActivityController<?> controller = Robolectric.buildActivity(Class.forName(app().getPackageManager()
				.resolveActivity(hosList, 0).activityInfo.name).asSubclass(Activity.class), hosList).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.listView);
		// Four hospitals before signing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals(app().getString(R.string.wellebex_creditmedical_func_open), state(list, 1));
		// Row 1 can still be opened; row 3 already shows the unbind label of a signed hospital.
		assertEquals(app().getString(R.string.wellebex_creditmedical_func_unbind), state(list, 3));

		list.getAdapter().getView(1, null, list).findViewById(R.id.stateBtn).performClick();
		Intent sign = nextStarted();
		assertEquals(Intent.ACTION_VIEW, sign.getAction());
		// Opening starts an ACTION_VIEW on the signing site's URL, outside the app.
		assertTrue(sign.getDataString().startsWith("http://www.creditsign.example/"));
		// the signing page reports signed (the test's own call), then the user comes back
		JSONObject signed = new JSONObject();
		signed.put("usId", "10001");
		signed.put("signStatus", "1");
		// A signed record for user 10001 (signStatus "1") appended to the server's creditSigns.
		server.records("creditSigns").add(signed);
		// Returning to the screen (pause, then resume) makes the list reload from the server.
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// After the reload the count drops from 4 to 3, and row 1 shows unbind, following the new
		// sign state.
		assertEquals(app().getString(R.string.wellebex_creditmedical_func_unbind), state(list, 1));
	}

	@Test
	public void patientAuthorisedShowsAsAuthorised() throws Exception {
		Intent intent = new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_Auth_A1.val());
		intent.putExtra("hosId", 1001L);
		Activity auth = open(intent);
		ListView list = (ListView) auth.findViewById(R.id.listView);
		// Three patients for hospital 1001; row 0 still offers authorisation.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(app().getString(R.string.wellebex_creditmedical_auth), text(list.getAdapter().getView(0, null, list), R.id.patIvItemAuthBtn));

		shadowOf(list).performItemClick(0);
		// Confirms the authorisation dialog with its POSITIVE button.
		dialog(app().getString(R.string.wellebex_common_dialog_no_hint), DialogAction.POSITIVE);
		// The server's first patient now has cmAuthFlag "1".
		waitFor(() -> "1".equals(server.records("patients").getJSONObject(0).getString("cmAuthFlag")));
		waitFor(() -> app().getString(R.string.wellebex_creditmedical_has_auth).equals(text(list.getAdapter().getView(0, null, list), R.id.patIvItemAuthBtn)));
		// Once authorised, the button shows the authorised label and is disabled.
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.patIvItemAuthBtn).isEnabled());

		// a simple patient is completed first
		afterClickGuard();
		// Row 2 is a simple patient: instead of authorising, the dialog asks to complete the
		// patient's details first.
		shadowOf(list).performItemClick(2);
		dialog(app().getString(R.string.wellebex_patient_perfect_info_hint), DialogAction.POSITIVE);
		Intent perfect = nextStarted();
		assertEquals(PatientActionContants.ACTION_PATIENT_ADD_A1.val(), perfect.getAction());
		// The add-patient screen opens in PERFECT mode to complete that patient.
		assertEquals(PatientEnums.PatientAddMode.PERFECT, perfect.getSerializableExtra(PatientEnums.PatientAddMode.class.getName()));
	}

	@Test
	public void creditPaymentAgreed() throws Exception {
		Intent intent = new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_AGREE_PAY_A1.val());
		intent.putExtra("pprId", 88L);
		intent.putExtra("pprHintMsg", "门诊费用58.00元，是否同意信用付款？");
		Activity agree = open(intent);
		// The hint from the Intent is shown unchanged.
		assertEquals("门诊费用58.00元，是否同意信用付款？", text(agree, R.id.hintTV));
		agree.findViewById(R.id.agreeBtn).performClick();
		// The screen finishes once the server accepts the agreement.
		waitFor(agree::isFinishing);
		// The recorded agreement carries the pprId from the Intent.
		assertEquals(88L, last(server.records("creditPayAgrees")).getLongValue("pprId"));
		assertEquals(app().getString(R.string.wellebex_credit_medical_agree_auth_success_toast), toast());
	}
}
