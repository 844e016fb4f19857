/*
 * Runs the inpatient stay flow against the test server. It covers a card's stays list, a stay's
 * detail with its base information and daily fees, the deposit screen, its recharge pay page and
 * result, and the recharge history. Screens are linked by popping each started intent from
 * Robolectric's queue, and every step asserts the action it expects before opening the next
 * screen. Detail screens go through detail so tearDown can destroy them. Server records such as
 * payOrders and appParams let tests check or change what the server holds.
 */
package com.wellebex.selfpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.hospitalized.a1.activity.HospitalizedEntryActivity;
import com.wellebex.main.a1.utils.FunctionClickUtil.HostType;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.card;
import static com.wellebex.TestApp.clickAfterGuard;
import static com.wellebex.TestApp.controller;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.homeFunction;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.patient;
import static com.wellebex.TestApp.rowCount;
import static com.wellebex.TestApp.rows;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.selfpay.SelfpayTestSupport.payByAlipay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stays of patient 2001 on card 3001 (stand-in's selfpay-data.json): ZY20001 心内科, 2026.03.01 to 03.03, fees 172.50
 * on the first day, 60.00 on the second, none on the last, deposit balance 1000.00, recharge limits 10 to 5000; ZY19001
 * 骨科, discharged, takes no recharge. Card 3002 has no stays.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalizedTest {

	private HospitalServer server;
	/** Detail screens opened: their fragments listen on the app-wide EventBus until destroyed. */
	private final List<ActivityController<Activity>> details = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		// Each detail is taken through pause, stop and destroy, which ends its fragments'
		// listening on the shared bus before the next test runs.
		for (ActivityController<Activity> detail : details) {
			detail.pause().stop().destroy();
		}
		server.stop();
	}

	private Activity detail(Intent intent) throws Exception {
		// The controller is registered before the activity is returned, so a test that fails later
		// still has its detail destroyed in tearDown.
		ActivityController<Activity> detail = controller(intent);
		details.add(detail);
		return detail.get();
	}

	/** The stays of a card of patient 2001, as the entry screen opens them. */
	private static Activity stays(long pcId) throws Exception {
		// Only the card id varies between calls; hospital 1001, patient 2001 and the patient name
		// stay fixed.
		Intent intent = new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_LIST_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 2001L);
		intent.putExtra("pcId", pcId);
		intent.putExtra("patName", "王小明");
		return open(intent);
	}

	/** Taps a stay of the list and opens the detail it asks for. */
	private Activity openStay(Activity stays, int position) throws Exception {
		ListView list = (ListView) stays.findViewById(R.id.listView);
		// The stays come from the server, so the tap waits until the list has an adapter; a tap on
		// an empty list would start nothing.
		waitFor(() -> list.getAdapter() != null);
		afterClickGuard();
		list.performItemClick(null, position, position);
		Intent detail = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_DETAIL_A1.val(), detail.getAction());
		return detail(detail);
	}

	@Test
	public void stayFromHomeIsRechargedAndTheRechargeListed() throws Exception {
		HospitalizedEntryActivity entry = open(homeFunction(HostType.HOSPITALIZED));
		PatientCardRes card = card(3001);
		// The card name is set so the detail's patient line can show it next to the card number.
		card.setPatCardName("就诊卡");
		// what the patient select fragment hands over on 查询
		entry.onSearch(patient(), card);
		Intent listIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_LIST_A1.val(), listIntent.getAction());
		Activity list = open(listIntent);
		ListView stays = (ListView) list.findViewById(R.id.listView);
		waitFor(() -> stays.getAdapter() != null);
		assertEquals(2, rowCount(stays));
		// Rows are compared as bracketed view texts. The current stay comes first and the
		// discharged one second, which the openStay positions 0 and 1 rely on.
		assertTrue(rows(stays).startsWith("[心内科] [ZY20001] [2026.03.01 至 2026.03.03] [骨科] [ZY19001] "));

		// the stay's base information above its fees (the last day has none)
		Activity detail = openStay(list, 0);
		// The balance arrives with the base information, so the wait keys on it before the other
		// fields are read. The cost line sums the daily fees: 172.50 + 60.00 = 232.50, split into
		// 132.50 insurance and 100.00 own expense.
		waitFor(() -> "预交金余额：￥1000.00".equals(text(detail, R.id.hosBaseTvBalance)));
		assertEquals("王小明　就诊卡 10010001", text(detail, R.id.hosBaseTvPatName));
		assertEquals("心内科　住院号：ZY20001　在院", text(detail, R.id.hosBaseTvDept));
		assertEquals("2026.03.01 至 2026.03.03", text(detail, R.id.hosBaseTvDate));
		assertEquals("总费用￥232.50　医保￥132.50　自费￥100.00", text(detail, R.id.hosBaseTvCost));
		// The detail starts on the stay's last day, which has no fees, so the no-data view is
		// shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.hospitalizedLlNoData).getVisibility());

		clickAfterGuard(detail.findViewById(R.id.hosBaseBtnRecharge));
		Intent prepaymentIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_PREPAYMENT_A1.val(), prepaymentIntent.getAction());
		Activity prepayment = open(prepaymentIntent);
		assertEquals("1000.00", text(prepayment, R.id.prepaymentTV));
		assertEquals("ZY20001", text(prepayment, R.id.numberTV));
		assertEquals("王小明", text(prepayment, R.id.nameTV));
		// The prompt text comes from a later load, so it is polled until non-empty.
		waitFor(() -> text(prepayment, R.id.warmPromptTV).length() > 0);

		clickAfterGuard(prepayment.findViewById(R.id.rechargeBtn));
		Intent payIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val(), payIntent.getAction());
		assertEquals(7001L, payIntent.getLongExtra("payBizId", 0));
		Activity pay = open(payIntent);
		EditText amount = (EditText) pay.findViewById(R.id.editText);
		View button = pay.findViewById(R.id.roundCornerBtnGreen);
		// the limits are loaded (the hint names them) and the pay button listens once the channels are shown
		waitFor(() -> "请输入10至5000元的充值金额".equals(String.valueOf(amount.getHint())) && button.hasOnClickListeners());
		// an empty amount: nothing to press; a lone point is taken as 0
		assertFalse(button.isEnabled());
		amount.setText(".");
		// The field rewrites a lone decimal point as "0.". That parses as 0, below the minimum of
		// 10, so the first toast follows; 6000 then exceeds the maximum of 5000.
		assertEquals("0.", amount.getText().toString());
		clickAfterGuard(button);
		assertEquals("充值金额须大于10元", toast());
		amount.setText("6000");
		clickAfterGuard(button);
		assertEquals("充值金额不能超过5000元", toast());
		// Neither refused amount reached the server, since no pay order was recorded.
		assertTrue(server.records("payOrders").isEmpty());

		amount.setText("200");
		payByAlipay(server, pay);
		// The pay page finishes only after payByAlipay's payment completes, so the wait comes
		// before the result intent is popped.
		waitFor(pay::isFinishing);
		Intent resultIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_RESULT_A1.val(), resultIntent.getAction());
		Activity result = open(resultIntent);
		waitFor(() -> find(result.getWindow().getDecorView(), app().getString(R.string.wellebex_hospitalized_recharge_success)) != null);
		assertEquals("￥200.00", ((CustomDetailInfoView) result.findViewById(R.id.priceInfoView)).getContentText().toString());
		clickAfterGuard(find(result.getWindow().getDecorView(), app().getString(R.string.wellebex_common_complete)));
		// Completing the result refreshes the still-open deposit screen: 1000.00 + 200 = 1200.00.
		assertEquals("1200.00", text(prepayment, R.id.prepaymentTV));

		clickAfterGuard(prepayment.findViewById(R.id.rechargeHisBtn));
		Intent recordsIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_RECHARGE_LIST_A1.val(), recordsIntent.getAction());
		Activity records = open(recordsIntent);
		ListView recharges = (ListView) records.findViewById(R.id.listView);
		waitFor(() -> recharges.getAdapter() != null);
		// Only the one recharge of 200.00 paid above is listed for this stay.
		assertEquals(1, rowCount(recharges));
		assertTrue(rows(recharges).startsWith("[ZY20001] [充值成功] [支付宝] [￥200.00] [7001] [20"));

		// the stay opened again shows the raised balance
		Activity again = openStay(list, 0);
		waitFor(() -> "预交金余额：￥1200.00".equals(text(again, R.id.hosBaseTvBalance)));
	}

	@Test
	public void payPageWithoutRechargeLimitsLeavesItsLoadingState() throws Exception {
		// Removing the recharge-limit parameter from the server's app parameters makes the limits
		// come back absent for this test.
		server.records("appParams").removeIf(param -> "limitPayPrepaidCard".equals(((JSONObject) param).getString("paramcode")));
		Intent intent = new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val());
		intent.putExtra("hosId", 1001L);
		Activity pay = open(intent);
		// the page's loading cover is the last view over its content
		ViewGroup page = (ViewGroup) pay.findViewById(R.id.framelayout).getParent();
		waitFor(() -> !page.getChildAt(page.getChildCount() - 1).isShown());
	}

	@Test
	public void cardWithoutStaysShowsTheEmptyViewAndDischargedStayNoRecharge() throws Exception {
		Activity none = stays(3002);
		// The empty view appears once the server answers with no stays, and the list then has no
		// rows.
		waitFor(() -> none.findViewById(R.id.commonEmptyTextView).isShown());
		assertEquals(0, rowCount((ListView) none.findViewById(R.id.listView)));

		// Position 1 is the discharged stay in the list order checked in the first test.
		Activity detail = openStay(stays(3001), 1);
		waitFor(() -> text(detail, R.id.hosBaseTvDept).startsWith("骨科"));
		assertEquals("骨科　住院号：ZY19001　已出院", text(detail, R.id.hosBaseTvDept));
		// A discharged stay shows a zero balance and hides the recharge button, so no recharge can
		// start from it.
		assertEquals("预交金余额：￥0.00", text(detail, R.id.hosBaseTvBalance));
		assertEquals(View.GONE, detail.findViewById(R.id.hosBaseBtnRecharge).getVisibility());
	}

	@Test
	public void stayDetailShowsTheFeesOfEachDay() throws Exception {
		Intent intent = new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_DETAIL_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 2001L);
		intent.putExtra("pcId", 3001L);
		intent.putExtra("patName", "王小明");
		intent.putExtra("zyNo", "ZY20001");
		intent.putExtra("inHosDate", "2026.03.01");
		intent.putExtra("leaveHosDate", "2026.03.03");
		Activity detail = detail(intent);
		View noFee = detail.findViewById(R.id.hospitalizedLlNoData);
		waitFor(() -> noFee.getVisibility() == View.VISIBLE);
		// The selector starts on the stay's last day, which has no fees, hence the no-data view
		// awaited above.
		assertEquals("03-03", text(detail, R.id.dateSelectorText));

		// Each tap on lastDateText steps one day back. The middle day shows 60.00, then the first
		// day shows 172.50, and on the first day the control stops being clickable.
		clickAfterGuard(detail.findViewById(R.id.lastDateText));
		waitFor(() -> "￥60.00".equals(text(detail, R.id.dateFeeText)));
		clickAfterGuard(detail.findViewById(R.id.lastDateText));
		waitFor(() -> "￥172.50".equals(text(detail, R.id.dateFeeText)));
		assertFalse(detail.findViewById(R.id.lastDateText).isClickable());
		ListView fees = (ListView) detail.findViewById(R.id.hospitalizedFeeCatesLvResult);
		// Footer rows are subtracted, so only the five fee categories of the first day are
		// counted; 72.50 insurance plus 100.00 own expense makes that day's 172.50.
		assertEquals(5, fees.getAdapter().getCount() - fees.getFooterViewsCount());
		assertEquals("医保：￥72.50", text(detail, R.id.miDayFeeText));
		assertEquals("自费：￥100.00", text(detail, R.id.selfDayFeeText));

		// the date opens the calendar once the fee list is moved up; a day picked there is loaded
		clickAfterGuard(detail.findViewById(R.id.dateClickLL));
		// The calendar popup appears only after a delayed step, which 300 ms of looper time makes
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView days = (GridView) popup.getContentView().findViewById(R.id.calendar_view);
		// The calendar holds one cell per stay day, three here, so cell 1 is the middle day with
		// its 60.00 of fees.
		assertEquals(3, days.getAdapter().getCount());
		days.performItemClick(null, 1, 1);
		waitFor(() -> "￥60.00".equals(text(detail, R.id.dateFeeText)));
		assertEquals("03-02", text(detail, R.id.dateSelectorText));
		// Picking a day loads its fees and also dismisses the calendar.
		assertFalse(popup.isShowing());
	}
}
