/*
 * Each test signs in against a fresh server and opens a follow-up screen with a hand-built Intent
 * carrying a DocDetailRes for doctor 5001 at hospital 1001. Buying a card reads the last
 * revisitCards record on the server and matches it against the pay Intent's extras. The
 * personal-service test feeds the service fragment its picker answers by calling onActivityResult
 * directly with request codes 18 and 291, then orders. The stopped service is checked by comparing
 * the toast count and the started activities before and after the tap.
 */
package com.wellebex.revisit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.onlinetreatment.a1.entity.DiseaseDescription;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.revisit.RevisitTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follow-up cards opened from a doctor's services: buying a card set runs to the pay page; a personal service
 * order with patient and description goes to the consultation pay page; a stopped service can't be bought.
 */
@RunWith(RobolectricTestRunner.class)
public class RevisitCardTest {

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
	 * A new object on each call, so the screens never share one instance.
	 */
	private static DocDetailRes doctor() {
		DocDetailRes doctor = new DocDetailRes();
		doctor.setDocId(5001L);
		doctor.setHosId(1001L);
		doctor.setName("李医生");
		doctor.setTotalConsCount(320);
		return doctor;
	}

	/**
	 * The service name is empty until the service detail has loaded, so an empty name means not
	 * ready yet.
	 */
	private static Activity openService(String dcbId) throws Exception {
		Intent intent = new Intent(RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val());
		intent.putExtra("dcbId", dcbId);
		intent.putExtra("docId", 5001L);
		intent.putExtra(DocDetailRes.class.getName(), doctor());
		Activity service = open(intent);
		waitFor(() -> !text(service, R.id.cusSerNameTv).isEmpty());
		return service;
	}

	@Test
	public void cardBoughtForDoctorRunsToPayment() throws Exception {
		Intent intent = new Intent(RevisitActionContants.ACTION_REVISIT_BUYCARD_DETAIL_V1.val());
		intent.putExtra("dcbId", "D01");
		intent.putExtra(DocDetailRes.class.getName(), doctor());
		Activity buy = open(intent);
		ListView cards = (ListView) buy.findViewById(R.id.revisitCardLv);
		// Three card sets, and the service description once loaded.
		waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
		waitFor(() -> text(buy, R.id.reVisitServiceTv).startsWith("复诊卡购买后"));

		// Buys the card set in row 1 through the button inside that row.
		cards.getAdapter().getView(1, null, cards).findViewById(R.id.revisitCardBuyBtn).performClick();
		Intent pay = nextStarted();
		JSONObject card = last(server.records("revisitCards"));
		// The tap creates a card order on the server in status NEW before the pay page starts.
		assertEquals("NEW", card.getString("status"));
		assertEquals(PayActionContants.ACTION_PAY_COMMON_A1.val(), pay.getAction());
		assertEquals(PayBizType.Referral, pay.getSerializableExtra(PayBizType.class.getName()));
		// The pay page gets the order's rprId as costId and 120.0 as allCost, compared with zero
		// tolerance.
		assertEquals(card.getLongValue("rprId"), pay.getLongExtra("costId", 0));
		assertEquals(120.0, pay.getDoubleExtra("allCost", 0), 0);
		Activity payPage = open(pay);
		// The pay page shows the card-purchase title.
		assertEquals(app().getString(R.string.wellebex_revisit_buycardsuccess), text(payPage, R.id.payNameTV));
	}

	@Test
	public void personalServiceOrderGoesToPayment() throws Exception {
		Activity service = openService("P01");
		assertEquals("¥30.00(10条/7天)", text(service, R.id.toBuywordDescTv));
		GridView prices = (GridView) service.findViewById(R.id.regGridSectView);
		shadowOf(prices).performItemClick(1);
		// Picking price option 1 switches the description from ¥30.00 for 10 messages over 7 days
		// to ¥80.00 for 30 over 30 days.
		assertEquals("¥80.00(30条/30天)", text(service, R.id.toBuywordDescTv));

		service.findViewById(R.id.toBuyreviCardTv).performClick();
		// Ordering with no patient chosen only shows this toast.
		assertEquals(app().getString(R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint), toast());

		// The fragment in frameLayout handles the picker results, so they are sent to it rather
		// than to the activity.
		Fragment fragment = ((FragmentActivity) service).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
		PatientRes patient = new PatientRes();
		patient.setPatId(2001L);
		patient.setPatName("王小明");
		// Request 18 with result code 34 delivers the chosen patient.
		fragment.onActivityResult(18, 34, new Intent().putExtra("patientListRes", patient));
		// Request 291 with result code 0 delivers the illness description.
		fragment.onActivityResult(291, 0, new Intent().putExtra(DiseaseDescription.class.getName(),
				new DiseaseDescription("头痛三天，夜间加重，伴有恶心", null, "Y")));
		assertEquals("王小明", text(service, R.id.patChooseTv));
		// Called before the order button is tapped a second time.
		afterClickGuard();
		service.findViewById(R.id.toBuyreviCardTv).performClick();
		Intent pay = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), pay.getAction());
		// The pay Intent's regId is the consId of the consultation the order recorded.
		assertEquals(last(server.records("consultations")).getLongValue("consId"), pay.getLongExtra("regId", 0));
	}

	@Test
	public void stoppedServiceCannotBeBought() throws Exception {
		Activity service = openService("P02");
		// A stopped service shows the stop tip in place of a price.
		assertEquals(app().getString(R.string.wellebex_revisit_stoptreat_tip), text(service, R.id.toBuywordDescTv));
		int toasts = ShadowToast.shownToastCount();
		service.findViewById(R.id.toBuyreviCardTv).performClick();
		// The tap shows no toast and, as the next line checks, starts nothing.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(shadowOf(app()).getNextStartedActivity() == null);
	}
}
