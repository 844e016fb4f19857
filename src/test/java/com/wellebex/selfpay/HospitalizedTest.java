package com.wellebex.selfpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.hospitalized.a1.activity.HospitalizedEntryActivity;
import com.wellebex.main.a1.utils.FunctionClickUtil.HostType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedDetailRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.clickAfterGuard;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.homeFunction;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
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
 * Stay ZY20001 of patient 2001 (stand-in's selfpay-data.json): 2026.03.01 to 03.03, fees 172.50 on the first day,
 * 60.00 on the second, none on the last; deposit balance 1000.00; recharge limits 10 to 5000.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalizedTest {

	private static final String DETAIL = app().getPackageName() + ".hospitalized.a1.HospitalizedDetailActivity";
	private static final String PREPAYMENT = app().getPackageName() + ".hospitalized.a1.HospitalizedPrepaymentActivity";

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

	/** Patient, card and stay, as the inpatient screens pass them on. */
	private static Intent stay(String action) {
		Intent intent = new Intent(action);
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 2001L);
		intent.putExtra("pcId", 3001L);
		intent.putExtra("patName", "王小明");
		intent.putExtra("zyNo", "ZY20001");
		intent.putExtra("inHosDate", "2026.03.01");
		intent.putExtra("leaveHosDate", "2026.03.03");
		return intent;
	}

	@Test
	public void stayDetailShowsTheFeesOfEachDay() throws Exception {
		HospitalizedEntryActivity entry = open(homeFunction(HostType.HOSPITALIZED));
		PatientRes patient = new PatientRes();
		patient.setPatId(2001L);
		PatientCardRes card = new PatientCardRes();
		card.setPcId(3001);
		card.setHosId(1001);
		// what the patient select fragment hands over; the stay list it opens is not in the first commit
		entry.onSearch(patient, card);
		Intent list = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_LIST_A1.val(), list.getAction());
		assertEquals(3001L, list.getLongExtra("pcId", 0));

		Activity detail = open(stay(DETAIL));
		View noFee = detail.findViewById(R.id.hospitalizedLlNoData);
		waitFor(() -> noFee.getVisibility() == View.VISIBLE);
		assertEquals("03-03", text(detail, R.id.dateSelectorText));

		clickAfterGuard(detail.findViewById(R.id.lastDateText));
		waitFor(() -> "￥60.00".equals(text(detail, R.id.dateFeeText)));
		clickAfterGuard(detail.findViewById(R.id.lastDateText));
		waitFor(() -> "￥172.50".equals(text(detail, R.id.dateFeeText)));
		assertFalse(detail.findViewById(R.id.lastDateText).isClickable());
		ListView fees = (ListView) detail.findViewById(R.id.hospitalizedFeeCatesLvResult);
		assertEquals(5, fees.getAdapter().getCount() - fees.getFooterViewsCount());
		assertEquals("医保：￥72.50", text(detail, R.id.miDayFeeText));
		assertEquals("自费：￥100.00", text(detail, R.id.selfDayFeeText));

		// the date opens the calendar once the fee list is moved up; a day picked there is loaded
		clickAfterGuard(detail.findViewById(R.id.dateClickLL));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView days = (GridView) popup.getContentView().findViewById(R.id.calendar_view);
		assertEquals(3, days.getAdapter().getCount());
		days.performItemClick(null, 1, 1);
		waitFor(() -> "￥60.00".equals(text(detail, R.id.dateFeeText)));
		assertEquals("03-02", text(detail, R.id.dateSelectorText));
		assertFalse(popup.isShowing());
	}

	@Test
	public void prepaymentIsPaidAndAddedToTheBalance() throws Exception {
		Intent intent = stay(PREPAYMENT);
		intent.putExtra("prepayment", 1000.0);
		Activity prepayment = open(intent);
		assertEquals("1000.00", text(prepayment, R.id.prepaymentTV));
		waitFor(() -> text(prepayment, R.id.warmPromptTV).length() > 0);

		clickAfterGuard(prepayment.findViewById(R.id.rechargeBtn));
		Intent payIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val(), payIntent.getAction());
		assertEquals(7001L, payIntent.getLongExtra("payBizId", 0));
		Activity pay = open(payIntent);
		EditText amount = (EditText) pay.findViewById(R.id.editText);
		waitFor(() -> "请输入10至5000元的充值金额".equals(String.valueOf(amount.getHint())));
		amount.setText("200");
		payByAlipay(server, pay);
		waitFor(pay::isFinishing);

		Intent resultIntent = nextStarted();
		assertEquals(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_RESULT_A1.val(), resultIntent.getAction());
		Activity result = open(resultIntent);
		waitFor(() -> find(result.getWindow().getDecorView(), app().getString(R.string.wellebex_hospitalized_recharge_success)) != null);
		assertEquals("￥200.00", ((CustomDetailInfoView) result.findViewById(R.id.priceInfoView)).getContentText().toString());
		clickAfterGuard(find(result.getWindow().getDecorView(), app().getString(R.string.wellebex_common_complete)));
		assertEquals("1200.00", text(prepayment, R.id.prepaymentTV));

		final HospitalizedDetailRes[] stay = new HospitalizedDetailRes[1];
		HospitalizedRequestManager.getHospitalezedDetail(app(), null, 1001L, 2001L, 3001L, "ZY20001", "2026.03.01", null,
				new IHttpRequestListener<HospitalizedDetailRes>() {
					@Override
					public void onSuccess(HospitalizedDetailRes data, List<HospitalizedDetailRes> list, String html) {
						stay[0] = data;
					}

					@Override
					public void onFail(String kind, String msg) {
					}
				});
		waitFor(() -> stay[0] != null);
		assertEquals(1200.0, stay[0].getDepositBalance(), 0.001);
	}

	@Test
	public void rechargeAmountOutsideTheLimitsIsRefused() throws Exception {
		Activity pay = open(stay(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val()));
		EditText amount = (EditText) pay.findViewById(R.id.editText);
		View button = pay.findViewById(R.id.roundCornerBtnGreen);
		// the limits are loaded (the hint names them) and the pay button listens once the channels are shown
		waitFor(() -> String.valueOf(amount.getHint()).contains("10至5000") && button.hasOnClickListeners());
		assertFalse(button.isEnabled());

		amount.setText(".");
		assertEquals("0.", amount.getText().toString());
		amount.setText("0");
		clickAfterGuard(button);
		assertEquals("充值金额须大于10元", toast());
		amount.setText("6000");
		clickAfterGuard(button);
		assertEquals("充值金额不能超过5000元", toast());
		assertTrue(server.records("hosRecharges").isEmpty());
		assertTrue(server.records("payOrders").isEmpty());
	}
}
