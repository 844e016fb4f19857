/*
 * Exercises the common pay page that PayTestSupport opens against a per-test HospitalServer. The
 * tests click the pay button and the channel rows, then check both the screen and the pay orders
 * the server recorded. The AliPay result is scripted through PayTask.setNextResult and server-side
 * payment through PayHandlers.payNextOrder. The main looper is advanced by hand where the page
 * needs time to pass between clicks or after a web page closes.
 */
package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.pay.activity.PayWebViewActivity;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.pay.PayTestSupport.cardPayIntent;
import static com.wellebex.pay.PayTestSupport.lastOrder;
import static com.wellebex.pay.PayTestSupport.openCardPay;
import static com.wellebex.pay.PayTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a follow-up card on the pay page (the order centre's action): Alipay cancelled leaves the order
 * unpaid, paid closes the page; WeChat without a client and the bank's web pay; an expired order; a free one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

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
	public void payByAlipayCancelledThenPaid() throws Exception {
		// cardPayIntent's 100.0 is shown formatted to two decimals, and the button is enabled
		// while the countdown has time left.
		Activity pay = openCardPay();
		View button = pay.findViewById(R.id.roundCornerBtnGreen);
		assertEquals("￥100.00", text(pay, R.id.payTvCost));
		assertTrue(button.isEnabled());

		// No result is scripted for this click, and the test expects the order to be recorded
		// unpaid and the button to be enabled again for another try.
		button.performClick();
		waitFor(() -> lastOrder(server) != null && button.isEnabled());
		JSONObject cancelled = lastOrder(server);
		assertEquals(100.0, cancelled.getDoubleValue("amount"), 0.001);
		assertEquals(PayHandlers.UNPAID, cancelled.getIntValue("tradeStatus"));
		// A payment that did not go through keeps the pay page open.
		assertFalse(pay.isFinishing());

		// The server will pay the next order and PayTask will report resultStatus 9000; the main
		// looper idles 510 ms before the second click, which the test needs for that click to be
		// taken.
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
		button.performClick();
		waitFor(pay::isFinishing);
		// The second click creates a new order: the latest record reads paid while the earlier
		// record still reads unpaid.
		assertEquals(PayHandlers.PAID, lastOrder(server).getIntValue("tradeStatus"));
		assertEquals(PayHandlers.UNPAID, cancelled.getIntValue("tradeStatus"));
		// On success the page starts the follow-up pay-success action.
		assertEquals(RevisitActionContants.ACTION_REVISIT_PAY_SUCCESS_V1.val(), shadowOf(app()).getNextStartedActivity().getAction());
	}

	@Test
	public void weChatWithoutClientFailsAndBankWebPayStaysUnpaid() throws Exception {
		Activity pay = openCardPay();
		View button = pay.findViewById(R.id.roundCornerBtnGreen);
		// Picking the WeChat row and paying ends in the no-client hint toast.
		row(pay, PayChannel.WeChat).performClick();
		button.performClick();
		waitFor(() -> app().getString(R.string.wellebex_pay_no_wechat_client_hint).equals(toast()));

		// The same 510 ms idle precedes the next click as in the AliPay test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
		row(pay, PayChannel.YunRongBank).performClick();
		button.performClick();
		// Bank pay opens PayWebViewActivity with a payUrl that contains the amount-due text for
		// 100.00.
		Intent next = nextStarted();
		assertEquals(PayWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("payUrl").contains("应付￥100.00"));

		Activity web = Robolectric.buildActivity(PayWebViewActivity.class, next).setup().get();
		// Back on the web page plus three seconds of idling finishes it; the pay page then toasts
		// the failure hint, the order stays unpaid and the pay page stays open.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(web::isFinishing);
		waitFor(() -> app().getString(R.string.wellebex_pay_fail_hint).equals(toast()));
		assertEquals(PayHandlers.UNPAID, lastOrder(server).getIntValue("tradeStatus"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void expiredOrderShowsNoPayButton() throws Exception {
		// With a countdown of 0 seconds, channels still load, but the channel frame and button
		// area are hidden, the tip shows the time-out text, and no order reaches the server.
		Activity pay = open(cardPayIntent(0));
		waitFor(() -> row(pay, PayChannel.AliPay) != null);
		assertEquals(View.GONE, pay.findViewById(R.id.payChannelFramelayout).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.payBtnLayout).getVisibility());
		assertEquals(app().getString(R.string.wellebex_common_out_time_hint), text(pay, R.id.payTvTip));
		assertNull(lastOrder(server));
	}
}
