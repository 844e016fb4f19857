/*
 * Walks the purchase flow screen by screen. Each step clicks a view, takes the started intent with
 * nextStarted, opens it as the next activity, and polls with waitFor until server replies are
 * shown. Before the pay button is clicked, payment is prepared on two sides: PayHandlers for the
 * server and PayTask for the Alipay SDK result. The server's drugOrders and payOrders records are
 * then checked. The remaining tests open single screens from hand-built intents and check what
 * they show or start.
 */
package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying the drugs of a prescription online: from the home screen's prescriptions to the stores, settlement with the
 * default address, the order and its payment, and the purchase record; the record of a prescription bought before.
 * The stand-in's onlinepurchase-data.json: stores 401 康泰大药房 (delivers in 杭州, 8.00) and 402 仁心药房网店 (own
 * cashier page) both supply prescription R6004 (蓝芩口服液 x2), 401 alone F5001; user 10001's default address 1000
 * is in 杭州; order 70001 (R6002) is paid and taken by the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OnlinePurchaseTest {

	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started before signIn, because signing in needs it.
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** How the order centre opens the record of a drug order. */
	private static Intent record(long orderNo) {
		// Builds the detail intent the way the order centre does: the order number goes under
		// BUNDLE_DATA_ORDER_FEE_FLAG, and the Prescription view type goes under the enum's class
		// name.
		Intent record = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val());
		record.putExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, orderNo);
		record.putExtra(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
		return record;
	}

	@Test
	public void drugOrderFromHomeIsPaidAndItsRecordShowsTheStoreOrder() throws Exception {
		Activity main = open(new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val()));
		waitFor(() -> find(main, "处方查询") != null);
		// The found text sits inside its tile, so the loop climbs through the parents to the
		// enclosing FunctionView, whose click opens the entry.
		View function = find(main, "处方查询");
		while (!(function instanceof FunctionView)) {
			function = (View) function.getParent();
		}
		function.performClick();
		// The entry screen is only checked here. The test then opens the history screen itself
		// with the extras the entry would send.
		assertEquals(PrescriptionActionContants.ACTION_PRESCRIPTION_ENTRY_A1.val(), nextStarted().getAction());
		// the entry's prescription history of patient 2001, card 3001
		Intent history = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val());
		history.putExtra("hosId", 1001L);
		history.putExtra("patId", 2001L);
		history.putExtra("pcId", 3001L);
		Activity his = open(history);
		waitFor(() -> find(his, "处方号：R6004") != null);
		View row = find(his, "处方号：R6004");
		// Climbs from the text to its first clickable ancestor, which is the list row that opens
		// the prescription.
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Activity prescription = open(nextStarted());
		// The pay button is shown only after the prescription detail has loaded.
		waitFor(() -> prescription.findViewById(R.id.payBtn).isShown());
		prescription.findViewById(R.id.payBtn).performClick();

		// two stores supply it: one page each, the second its own cashier page
		Activity shops = open(nextStarted());
		waitFor(() -> find(shops, "药品由康泰大药房提供") != null);
		assertNotNull(find(shops, "仁心药房网店"));
		assertNotNull(find(shops, "蓝芩口服液(蓝芩)[10ml*12支]"));
		((ViewPager) shops.findViewById(R.id.prescriptionShopPageContentView)).setCurrentItem(1, false);
		// Switching to the second page without animation makes the WebView load that store's
		// cashier page. The test then switches back to the first store and buys from it.
		waitFor(() -> shadowOf((WebView) shops.findViewById(R.id.shopMedWebView)).getLastLoadedUrl() != null);
		assertEquals("http://www.drugstore.example/cashier", shadowOf((WebView) shops.findViewById(R.id.shopMedWebView)).getLastLoadedUrl());
		((ViewPager) shops.findViewById(R.id.prescriptionShopPageContentView)).setCurrentItem(0, false);
		shops.findViewById(R.id.roundCornerBtnGreen).performClick();

		// settlement: the default address in 杭州, delivery 8.00 + drugs 51.00
		Activity settlement = open(nextStarted());
		// The button enables only after the default address and the fees have loaded.
		waitFor(() -> settlement.findViewById(R.id.settlementBtn).isEnabled());
		assertNotNull(find(settlement, "浙江省杭州市西湖区北山街道保俶路1号"));
		// The total of 59.00 is the drugs' 51.00 plus the 8.00 delivery fee.
		assertNotNull(find(settlement, "自费合计：￥59.00"));
		assertNotNull(find(settlement, "配送费（杭州市内次日送达）"));
		settlement.findViewById(R.id.settlementBtn).performClick();

		Activity pay = open(nextStarted());
		// The button is looked up again on each poll because it may not exist until the pay screen
		// has loaded.
		waitFor(() -> pay.findViewById(R.id.roundCornerBtnGreen) != null && pay.findViewById(R.id.roundCornerBtnGreen).isEnabled());
		List<Object> orders = server.records("drugOrders");
		// The newest order is the last record, so this is the order just placed.
		JSONObject order = (JSONObject) orders.get(orders.size() - 1);
		assertEquals(59.0, order.getDoubleValue("totalFee"), 0.001);
		// The order was placed with the default address, 1000.
		assertEquals(1000L, order.getLongValue("uaId"));
		// unpaid, the store has not taken it: no store order number yet
		Activity unpaid = open(record(order.getLongValue("orderNo")));
		waitFor(() -> find(unpaid, "药品由康泰大药房提供") != null);
		// Before payment the order-number label is empty after its caption.
		assertEquals("订单号：", ((TextView) unpaid.findViewById(R.id.ordernoTV)).getText().toString());
		// Arranges both sides of the payment: the server will mark the next order as paid, and the
		// SDK will return status 9000, which Alipay uses for success.
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.roundCornerBtnGreen).performClick();
		Intent resultIntent = nextStarted();
		assertEquals(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_PAY_RESULT_A1.val(), resultIntent.getAction());
		Activity result = open(resultIntent);
		assertNotNull(find(result, "支付宝"));
		assertNotNull(find(result, "￥59.00"));
		// After a successful payment the pay screen finishes itself once it has started the result
		// screen.
		assertTrue(pay.isFinishing());
		JSONObject payOrder = (JSONObject) server.records("payOrders").get(server.records("payOrders").size() - 1);
		// The pay order refers to the drug order through bizId, and tradeStatus holds the paid
		// value.
		assertEquals(order.getString("orderNo"), payOrder.getString("bizId"));
		assertEquals(PayHandlers.PAID, payOrder.getIntValue("tradeStatus"));

		// paid: the store took it
		Activity detail = open(record(order.getLongValue("orderNo")));
		// Once paid, the store order number is shown, made of "DP" followed by the order number.
		waitFor(() -> find(detail, "订单号：DP" + order.getString("orderNo")) != null);
		assertNotNull(find(detail, "药品由康泰大药房提供"));
		assertNotNull(find(detail, "￥59.00"));
	}

	@Test
	public void boughtPrescriptionOpensItsPurchaseRecord() throws Exception {
		// These extras describe an already bought prescription. The opened screen then offers the
		// purchase-details item in its toolbar menu.
		Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
		intent.putExtra("pscriptId", 6002L);
		intent.putExtra("hosId", 1001L);
		intent.putExtra("feeType", 1);
		intent.putExtra("OpmFlag", "Y");
		intent.putStringArrayListExtra("accessPrescriptId", new ArrayList<>(Collections.singletonList("R6002")));
		Activity prescription = open(intent);
		waitFor(() -> find(prescription, "炉甘石洗剂") != null);
		// its menu: 购药明细
		Toolbar toolbar = (Toolbar) prescription.findViewById(R.id.wellebexToolBar);
		assertEquals(app().getString(R.string.wellebex_prescription_bug_drug_detail), toolbar.getMenu().getItem(0).getTitle().toString());
		((Toolbar.OnMenuItemClickListener) prescription).onMenuItemClick(toolbar.getMenu().getItem(0));
		// The menu click is handed straight to the activity as the toolbar's listener, and it
		// starts the purchase record screen.
		Intent recordIntent = nextStarted();
		assertEquals(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), recordIntent.getAction());
		Activity record = open(recordIntent);
		// The record screen polls until the store's order number has loaded from the server.
		waitFor(() -> find(record, "订单号：KT20260212001") != null);
		assertNotNull(find(record, "炉甘石洗剂[100ml]"));
		assertNotNull(find(record, "2026-02-12 10:30:00"));
		assertNotNull(find(record, "王小明"));
		// a record shows its address only: no arrow, no way to change it
		assertEquals(View.GONE, record.findViewById(R.id.goArrow).getVisibility());
		record.findViewById(R.id.consultingBtn).performClick();
		// The consulting button dials the store by starting an intent with a tel: URI.
		assertEquals("tel:4008001001", nextStarted().getDataString());
	}

	@Test
	public void hospitalPickupShowsTheDrugsToPayFor() throws Exception {
		// Opens the screen for picking up at the hospital, for prescription 6001.
		Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_HOS_A1.val());
		intent.putExtra("pscriptId", 6001L);
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 2001L);
		intent.putExtra("pcId", 3001L);
		Activity hos = open(intent);
		waitFor(() -> find(hos, "阿莫西林胶囊") != null);
		assertNotNull(find(hos, "市第一人民医院"));
		assertNotNull(find(hos, "请凭就诊卡于当日取药"));
		assertNotNull(find(hos, "x 2盒"));
		assertEquals("自费：￥19.80", ((TextView) hos.findViewById(R.id.selfCostSumTxt)).getText().toString());
		// The self-paid and insured sums are shown separately.
		assertEquals("医保：￥12.80", ((TextView) hos.findViewById(R.id.healthCostSumTxt)).getText().toString());
		// not paid yet: the pick-up window shows once paid
		assertEquals(View.GONE, hos.findViewById(R.id.hosAddrTxt).getVisibility());
		hos.findViewById(R.id.settlementBtn).performClick();
		Intent pay = nextStarted();
		assertEquals(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_PAY_A1.val(), pay.getAction());
		// The pay intent carries the pick-up type, the prescription id and both sums, so the pay
		// screen needs no further lookup.
		assertEquals("2", pay.getStringExtra("drugGetType"));
		assertEquals(6001L, pay.getLongExtra("pscriptId", -1));
		assertEquals(19.80, pay.getDoubleExtra("selfSumFee", 0), 0.001);
		assertEquals(12.80, pay.getDoubleExtra("healthSumFee", 0), 0.001);
	}

	@Test
	public void failedPaymentOffersToPayAgain() throws Exception {
		Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_PAY_RESULT_A1.val());
		// Opens the result screen the way a payment that did not finish would.
		intent.putExtra("isSuccess", false);
		Activity result = open(intent);
		waitFor(() -> find(result, "支付未完成，如有疑问请拨打") != null);
		result.findViewById(R.id.continuePayBtn).performClick();
		// Choosing to pay again simply finishes the result screen.
		assertTrue(result.isFinishing());
	}
}
