/*
 * Walks the prescription screens against a per-test HospitalServer. It covers the unpaid list
 * reached from the home function, its fee detail and self-pay page through to payment, the history
 * list filtered by period, and the detail screens of a doctor's batch prescription and of a
 * consultation prescription. Each screen is opened from the intent the previous screen started, so
 * a step checks that intent's action before opening it. The tests wait on visible texts produced
 * by the server's data.
 */
package com.wellebex.prescription;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.main.a1.utils.FunctionClickUtil.HostType;
import com.wellebex.prescription.a1.activity.PrescriptionEntryActivity;
import com.wellebex.prescription.a1.activity.PrescriptionUnpaidListActivity;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.card;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.homeFunction;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.patient;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.prescription.PrescriptionTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Prescriptions of patient 2001 (stand-in's prescription-data.json): card 3001 has the unpaid prescription F5001 of
 * the 内科 fee group (selfpay-data.json), the doctor's prescription R6004 (batch 9001) and the paid R6002 (30 days ago,
 * bought online); card 3002 has no prescription history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PrescriptionTest {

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
	 * Intent for the unpaid list of patient 2001, carrying the chosen card as a parcel.
	 */
	private static Intent unpaidIntent(long pcId) {
		Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_LIST_A1.val());
		intent.putExtra("patId", 2001L);
		intent.putExtra("patName", "王小明");
		intent.putExtra("patientCardParcel", card(pcId));
		return intent;
	}

	/**
	 * Intent for the history list, which takes the card by pcId together with the hospital id
	 * instead of a parcel.
	 */
	private static Intent historyIntent(long pcId) {
		Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 2001L);
		intent.putExtra("pcId", pcId);
		return intent;
	}

	@Test
	public void unpaidPrescriptionFromHomeIsPaidAndLeavesTheList() throws Exception {
		// The home function for prescriptions must resolve to the entry screen's action.
		Intent entryIntent = homeFunction(HostType.PRESCRIPTIONS);
		assertEquals(PrescriptionActionContants.ACTION_PRESCRIPTION_ENTRY_A1.val(), entryIntent.getAction());
		PrescriptionEntryActivity entry = open(entryIntent);
		// what the patient select fragment hands over
		entry.onSearch(patient(), card(3001));
		// onSearch starts the unpaid list, which is opened here from the started intent.
		PrescriptionUnpaidListActivity list = open(nextStarted());
		waitFor(() -> find(list, "内科") != null);
		assertNotNull(find(list, "王小明"));

		ListView rows = (ListView) list.findViewById(R.id.listView);
		View group = find(list, "内科");
		// Climbs from the group's text view until its parent is the ListView, so
		// getPositionForView can give the row position that performItemClick needs.
		while (group.getParent() != rows) {
			group = (View) group.getParent();
		}
		rows.performItemClick(group, rows.getPositionForView(group), 0);
		Activity detail = open(nextStarted());
		waitFor(() -> find(detail, "阿莫西林胶囊(阿莫西林)0.25g*24粒") != null);
		assertNotNull(find(detail, "处方号：F5001"));
		// An unpaid prescription shows the buttonsLayout actions.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonsLayout).getVisibility());

		// The offline button leads to the self-pay item detail, whose bottom bar with the pay
		// button appears once the fee has loaded.
		detail.findViewById(R.id.bottomBtnOffline).performClick();
		Intent feeIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val(), feeIntent.getAction());
		Activity fee = open(feeIntent);
		View payButton = fee.findViewById(R.id.selfpayBtn);
		waitFor(() -> fee.findViewById(R.id.selfpayDetailBottom).getVisibility() == View.VISIBLE);
		payButton.performClick();
		Intent payIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_A1.val(), payIntent.getAction());
		Activity pay = open(payIntent);
		View payNow = pay.findViewById(R.id.roundCornerBtnGreen);
		// Waits until the pay button is both enabled and shown, then scripts the server payment
		// and a 9000 AliPay result before clicking.
		waitFor(() -> payNow.isEnabled() && payNow.isShown());
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		payNow.performClick();
		// A successful payment finishes the prescription detail.
		waitFor(detail::isFinishing);

		// the paid group leaves the unpaid list; with none left the screen turns to the prescription history
		waitFor(() -> find(list, "处方号：F5001") != null);
		// The group total is gone once the list has switched.
		assertNull(find(list, "￥180.50"));
		assertEquals(app().getString(R.string.wellebex_prescription_query_label), list.getTitle().toString());
	}

	@Test
	public void historyListsByPeriodAndOpensThePaidDetail() throws Exception {
		PrescriptionUnpaidListActivity list = open(unpaidIntent(3001));
		waitFor(() -> find(list, "内科") != null);
		// A null menu item is enough for the list's menu handler to start the history screen.
		list.onMenuItemClick(null);
		Intent hisIntent = nextStarted();
		assertEquals(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val(), hisIntent.getAction());
		Activity his = open(hisIntent);
		// The default period lists F5001 and R6004 but not R6002, whose date lies outside it.
		waitFor(() -> find(his, "处方号：F5001") != null);
		assertNotNull(find(his, "处方号：R6004"));
		assertNull(find(his, "处方号：R6002"));

		// The second period radio brings R6002 in, while R6003 still stays out.
		his.findViewById(R.id.timeRadioSecond).performClick();
		waitFor(() -> find(his, "处方号：R6002") != null);
		assertNull(find(his, "处方号：R6003"));
		row(his, "处方号：R6002").performClick();
		Intent detailIntent = nextStarted();
		assertEquals(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val(), detailIntent.getAction());
		Activity detail = open(detailIntent);
		waitFor(() -> find(detail, "炉甘石洗剂100ml") != null);
		assertNotNull(find(detail, "王小明"));
		assertNotNull(find(detail, "湿疹"));
		// paid: no pay buttons; bought online: the menu opens the purchase detail
		assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
		assertEquals(app().getString(R.string.wellebex_prescription_bug_drug_detail),
				((Toolbar) detail.findViewById(R.id.wellebexToolBar)).getMenu().getItem(0).getTitle().toString());
	}

	@Test
	public void cardWithoutPrescriptionsShowsTheEmptyHint() throws Exception {
		// Card 3002 has no prescriptions, so only the empty hint shows and no row carries a
		// prescription number.
		Activity his = open(historyIntent(3002));
		waitFor(() -> find(his, app().getString(R.string.wellebex_prescription_empty_view_hint)) != null);
		assertNull(find(his, "处方号"));
	}

	@Test
	public void doctorsPrescriptionOffersPayWithTheReminder() throws Exception {
		// A doctor's prescription is opened by batchNo and accessVisitId rather than by a
		// prescription id.
		Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("batchNo", 9001L);
		intent.putExtra("accessVisitId", "V9001");
		Activity detail = open(intent);
		waitFor(() -> find(detail, "蓝芩口服液 10ml*12") != null);
		// This kind of prescription shows payBtnLayout instead of buttonsLayout, together with the
		// 24-hour reminder text.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.payBtnLayout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.buttonsLayout).getVisibility());
		assertNotNull(find(detail, "温馨提示：请于24小时内缴费"));
		// the doctor's stamp from the detail
		assertNotNull(((ImageView) detail.findViewById(R.id.detailDocNameImage)).getDrawable());
	}

	@Test
	public void consultationPrescriptionShowsItsDrugsAndTotal() throws Exception {
		Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val());
		// The fee detail takes a string pscriptId key, plus the Prescription detail type keyed by
		// its enum's class name.
		intent.putExtra("pscriptId", "biz:cons:prescriptions:7001");
		intent.putExtra(BridgeContants.UnpaidDetailType.class.getName(), BridgeContants.UnpaidDetailType.Prescription);
		Activity fee = open(intent);
		waitFor(() -> find(fee, "蓝芩口服液") != null);
		// Checks the drug amount and diagnosis in the body, then 61.00 once the bottom bar is
		// visible.
		assertNotNull(find(fee, "￥51.00"));
		assertNotNull(find(fee, "咽炎"));
		assertEquals(View.VISIBLE, fee.findViewById(R.id.selfpayDetailBottom).getVisibility());
		assertNotNull(find(fee, "61.00"));
	}
}
