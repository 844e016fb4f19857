/*
 * Exercises outpatient fee payment against the test server. A card's unpaid list groups fees by
 * department, a selected group is paid through the pay page, and the result and paid history
 * follow. Helpers locate views by their text: header climbs from a department label to its group
 * header, row climbs from a fee number to its content row, and html reads the HTML last loaded
 * into a fee screen's web view. Each step pops the intent the previous screen started. Server
 * records such as payOrders and cardSmsCodes show what reached the server.
 */
package com.wellebex.selfpay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.main.a1.utils.FunctionClickUtil.HostType;
import com.wellebex.selfpay.a1.activity.SelfPayEntryActivity;
import com.wellebex.selfpay.a1.activity.SelfPayListActivity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.card;
import static com.wellebex.TestApp.clickAfterGuard;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.homeFunction;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.patient;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.selfpay.SelfpayTestSupport.payByAlipay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Outpatient fees of patient 2001 (stand-in's selfpay-data.json): card 3001 has groups 内科 (140.50 own expense),
 * 放射科, 检验科 (pay at the window) and 皮肤科 (refunding); card 3002 is a medical-insurance card. A tall screen shows
 * every group row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SelfPayTest {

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

	/** The unpaid fees of a card, opened the way the entry screen hands over the chosen patient and card. */
	private static SelfPayListActivity openUnpaid(long pcId) throws Exception {
		Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val());
		intent.putExtra("patId", 2001L);
		intent.putExtra("patName", "王小明");
		intent.putExtra("patientCardParcel", card(pcId));
		SelfPayListActivity list = open(intent);
		// The list loads from the server, so the helper returns only once the 内科 group is shown.
		waitFor(() -> find(list, "内科") != null);
		return list;
	}

	/** The group row header of a department (tapping it selects the group). */
	private static View header(Activity list, String dept) {
		View view = find(list, dept);
		// Climbs parents until the header id is found, so the label must sit inside a group header
		// row.
		while (view.getId() != R.id.selfpayLlItemHeader) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void unpaidFeesFromHomeArePaidAndTheResultShows() throws Exception {
		Intent entryIntent = homeFunction(HostType.PAYMENT);
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_ENTRY_A1.val(), entryIntent.getAction());
		SelfPayEntryActivity entry = open(entryIntent);
		// what the patient select fragment hands over
		entry.onSearch(patient(), card(3001));
		SelfPayListActivity list = open(nextStarted());
		waitFor(() -> find(list, "内科") != null);

		clickAfterGuard(header(list, "内科"));
		// Selecting the group sums its own-expense fees into the cost line, 140.50 here, which the
		// pay intent then carries as payCost.
		assertEquals("自费：￥140.50", text(list, R.id.selfpayCostText));
		clickAfterGuard(list.findViewById(R.id.selfpayBtn));
		Intent payIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_A1.val(), payIntent.getAction());
		assertEquals(140.5, payIntent.getDoubleExtra("payCost", 0), 0.001);

		Activity pay = open(payIntent);
		payByAlipay(server, pay);
		waitFor(pay::isFinishing);
		JSONObject order = (JSONObject) server.records("payOrders").get(0);
		assertEquals(PayHandlers.PAID, order.getIntValue("tradeStatus"));
		// The order holds the ids of the selected group's two fee items and is marked paid.
		assertEquals("[5001,5002]", order.getJSONArray("costIds").toJSONString());

		Intent resultIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_RESULT_A1.val(), resultIntent.getAction());
		assertTrue(resultIntent.getBooleanExtra("isSuccess", false));
		Activity result = open(resultIntent);
		waitFor(() -> find(result, app().getString(R.string.wellebex_selfpay_result_confirm_success)) != null);
		assertTrue(find(result, "F5001") != null);
		// the paid group leaves the unpaid list
		waitFor(() -> find(list, "内科") == null);
	}

	@Test
	public void payIsRefusedWithNothingSelectedAndRefundingFeesBlockIt() throws Exception {
		SelfPayListActivity list = openUnpaid(3001);
		View pay = list.findViewById(R.id.selfpayBtn);
		// With nothing selected the pay button is off, and 检验科 shows the pay-at-window hint
		// instead of being selectable.
		assertFalse(pay.isEnabled());
		assertTrue(find(list, app().getString(R.string.wellebex_selfpay_pay_on_window)) != null);

		clickAfterGuard(list.findViewById(R.id.payChkBoxAll));
		// all groups payable here: 内科, 放射科 and the refunding 皮肤科, not 检验科
		assertEquals("自费：￥335.50", text(list, R.id.selfpayCostText));
		// With a refunding group selected, pressing pay shows a dialog with the refunding hint and
		// starts no pay screen.
		clickAfterGuard(pay);
		String refunding = app().getString(R.string.wellebex_selfpay_fee_refunding_hint, "4000000000");
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refunding) != null);
		assertNull(shadowOf(app()).getNextStartedActivity());

		// A second tap on select-all clears every selection, turning the total back to 0.00 and
		// the button off.
		clickAfterGuard(list.findViewById(R.id.payChkBoxAll));
		assertFalse(pay.isEnabled());
		assertEquals("自费：￥0.00", text(list, R.id.selfpayCostText));
	}

	/** Code sent to the card's phone: an empty and a wrong code are refused, the issued one opens the pay screen. */
	@Test
	public void medicalInsuranceCardGetsAnSmsCheckBeforePaying() throws Exception {
		SelfPayListActivity list = openUnpaid(3002);
		// An insurance card offers no select-all, so a single group header is tapped.
		assertEquals(View.GONE, list.findViewById(R.id.payChkBoxAll).getVisibility());
		clickAfterGuard(header(list, "内科"));
		clickAfterGuard(list.findViewById(R.id.selfpayBtn));

		Intent sms = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_SENDSMS_A1.val(), sms.getAction());
		Activity smsCheck = open(sms);
		assertTrue(find(smsCheck, app().getString(R.string.wellebex_selfpay_sms_tip, "138****0001")) != null);
		// just sent: no new code yet
		assertFalse(smsCheck.findViewById(R.id.selfpayTvSendSms).isEnabled());
		View next = smsCheck.findViewById(R.id.selfpayBtnNext);
		// An empty code is refused at once with the hint toast, while the wrong code below needs
		// the server's answer, hence its waitFor.
		clickAfterGuard(next);
		assertEquals(app().getString(R.string.wellebex_selfpay_sms_code_hint), toast());
		EditText code = smsCheck.findViewById(R.id.selfpayCeSmsCode);
		code.setText("000000");
		clickAfterGuard(next);
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(shadowOf(app()).getNextStartedActivity());

		// The code the server issued is read from the first entry of its cardSmsCodes records.
		code.setText(server.records("cardSmsCodes").getJSONObject(0).getString("vcode"));
		clickAfterGuard(next);
		Intent payIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_SELFPAY_A1.val(), payIntent.getAction());
		// On this card the 内科 group comes to 30.00, the amount carried to the pay page.
		assertEquals(30.0, payIntent.getDoubleExtra("payCost", 0), 0.001);
		Activity pay = open(payIntent);
		payByAlipay(server, pay);
		// Payment also finishes the code-check screen, not only the pay screen.
		waitFor(smsCheck::isFinishing);
		Activity result = open(nextStarted());
		waitFor(() -> find(result, app().getString(R.string.wellebex_selfpay_result_confirm_success)) != null);

		// signing out closes an open code check
		Activity again = open(sms);
		WellebexUserManager.clearUserInfo();
		assertTrue(again.isFinishing());
	}

	@Test
	public void feeDetailsAndPaidHistory() throws Exception {
		SelfPayListActivity list = openUnpaid(3001);
		// Tapping the content row of fee F5003 opens its detail screen.
		clickAfterGuard(row(list, "F5003（急诊）"));
		Activity detail = open(nextStarted());
		// The detail's bottom bar becomes visible once its data has loaded, and only then is its
		// HTML read.
		waitFor(() -> detail.findViewById(R.id.selfpayDetailBottom).getVisibility() == View.VISIBLE);
		assertTrue(html(detail).contains("F5003"));

		// Calling the list's menu handler directly, with no item, opens the paid history.
		list.onMenuItemClick(null);
		Intent hisIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(), hisIntent.getAction());
		Activity his = open(hisIntent);
		waitFor(() -> find(his, "F4001") != null);
		assertTrue(find(his, "退款成功") != null);
		// The default period lists the refunded F4001 but not F4002; the second time option widens
		// the period to include it.
		assertNull(find(his, "F4002"));
		clickAfterGuard(his.findViewById(R.id.timeRadioSecond));
		waitFor(() -> find(his, "F4002") != null);

		clickAfterGuard(row(his, "F4001"));
		Intent feeIntent = nextStarted();
		assertEquals(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), feeIntent.getAction());
		Activity fee = open(feeIntent);
		waitFor(() -> html(fee) != null && html(fee).contains("F4001"));

		// signing out closes the fee screens
		WellebexUserManager.clearUserInfo();
		assertTrue(detail.isFinishing() && fee.isFinishing());
	}

	/** The html the screen's web view shows, or null. */
	private static String html(Activity activity) {
		View content = activity.findViewById(R.id.selfpayTvContent);
		// Fee detail screens use selfpayTvContent and history details use hisfeeTvContent;
		// whichever exists is treated as the CustomWebView.
		WebView web = ((CustomWebView) (content != null ? content : activity.findViewById(R.id.hisfeeTvContent))).getWebView();
		// Robolectric's web view shadow records the last loadDataWithBaseURL call, so null means
		// nothing was loaded yet and waitFor can poll on it.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The tappable content row of a fee (the fee number's row). */
	private static View row(Activity activity, String feeNo) {
		// Climbs exactly three parents from the fee number label, which relies on that nesting in
		// both the unpaid and the history list rows.
		return (View) find(activity, feeNo).getParent().getParent().getParent();
	}
}
