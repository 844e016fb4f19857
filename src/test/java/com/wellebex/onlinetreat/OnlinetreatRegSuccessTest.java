/*
 * Opens the zero-pay success screen with a title, paid cost, coupon and payment method, and checks
 * what it shows. With cost 30.0 and coupon 5.0 both ￥30.00 and ￥25.00 appear, so the coupon is
 * subtracted once. The home button must start the action formed from the package name plus the
 * home action string.
 */
package com.wellebex.onlinetreat;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.APP;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The purchase result page of online treatment: the paid amount with the coupon taken off, and the way home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatRegSuccessTest {

	/**
	 * Started per test even though every value comes from the intent extras.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	@Test
	public void paidAmountAndCouponThenHome() throws Exception {
		Intent result = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_ZEAROPAY_SUCCESS_A1.val());
		result.putExtra("regSuccessTitle", "支付成功");
		result.putExtra("payCost", 30.0);
		result.putExtra("payCoupon", 5.0);
		result.putExtra("payBy", "支付宝");
		Activity success = open(result);
		String shown = texts(success.getWindow().getDecorView());
		// Passing `shown` as the message prints every drawn text if any of the four checks fails.
		assertTrue(shown, shown.contains("[支付成功]") && shown.contains("[支付宝]") && shown.contains("[￥30.00]") && shown.contains("[￥25.00]"));

		success.findViewById(R.id.homeBtn).performClick();
		// The home action is the package name with the resource string appended, so the assertion
		// builds it the same way.
		assertEquals(APP.getPackageName() + APP.getString(R.string.wellebex_app_home_activity_action), nextStarted().getAction());
	}
}
