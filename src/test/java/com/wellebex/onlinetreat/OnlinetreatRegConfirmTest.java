/*
 * Walks the treatment booking screen through its checks in order. Confirming with no patient shows
 * one toast, and after a patient is picked, confirming with no description shows another. Results
 * are fed back through shadow calls with request codes 34 and 17. The final confirm must create a
 * registration and a patient readme on the test server and start the pay screen with that
 * registration id. `afterClickGuard` before each click keeps the click guard from dropping it.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.APP;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.afterClickGuard;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.signIn;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking an online treatment from the doctor's schedule (the intent the schedule page sends): the patient and
 * the description are required, then the booking with its description goes to the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatRegConfirmTest {

	/**
	 * Started per test; `signIn` follows because booking needs a logged-in user.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	@Test
	public void patientAndDescriptionThenPay() throws Exception {
		// These are the extras the schedule page sends: hospital, schedule, doctor, name and cost.
		Intent book = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERCOMFIRM_A1.val());
		book.putExtra("hosId", 1001L);
		book.putExtra("schedueId", 77L);
		book.putExtra("doctorId", 5001L);
		book.putExtra("doctorName", "李医生");
		book.putExtra("regCost", 15.0);
		Activity confirm = open(book);
		confirm.findViewById(R.id.roundCornerBtnGreen).performClick();
		assertEquals("[" + APP.getString(R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint) + "]", toast());

		afterClickGuard();
		confirm.findViewById(R.id.regRlPatSelect).performClick();
		Intent pickPatient = nextStarted();
		PatientRes patient = new PatientRes();
		patient.setPatId(2001L);
		patient.setPatName("王小明");
		// Delivers the picked patient under `patientListRes` with 34 as the result code, answering
		// the request that started `pickPatient`.
		shadowOf(confirm).receiveResult(pickPatient, 34, new Intent().putExtra("patientListRes", patient));
		afterClickGuard();
		confirm.findViewById(R.id.roundCornerBtnGreen).performClick();
		assertEquals("[" + APP.getString(R.string.wellebex_onlinetreat_register_detail_not_disdesc_hint) + "]", toast());

		afterClickGuard();
		confirm.findViewById(R.id.regTvDisWordsLayout).performClick();
		Intent describe = nextStarted();
		Activity desc = open(describe);
		((EditText) desc.findViewById(R.id.disDecsET)).setText("胸口闷，活动后加重一周");
		desc.findViewById(R.id.roundCornerBtnGreen).performClick();
		// Request code 17 is the one the confirm screen checks for the description result; the
		// label then reads "added" instead of the text.
		shadowOf(confirm).callOnActivityResult(17, Activity.RESULT_OK, shadowOf(desc).getResultIntent());
		assertEquals(APP.getString(R.string.wellebex_onlinetreat_register_added), ((TextView) confirm.findViewById(R.id.regTvDisWords)).getText().toString());

		afterClickGuard();
		confirm.findViewById(R.id.roundCornerBtnGreen).performClick();
		Intent pay = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), pay.getAction());
		assertEquals(MessageClassType.OLT.getClassType(), pay.getStringExtra("classType"));
		// The first stored registration must be the one handed to pay, and its `pwId` must point
		// at the stored readme.
		JSONObject reg = server.records("onlineRegs").getJSONObject(0);
		assertEquals(pay.getLongExtra("regId", 0), reg.getLongValue("regId"));
		JSONObject readme = server.records("patientReadmes").getJSONObject(0);
		// The stored words are the patient's name, a full-width colon, then the typed description.
		assertEquals("王小明：胸口闷，活动后加重一周", readme.getString("patWords"));
		assertEquals(readme.get("pwId"), reg.get("pwId"));
	}
}
