/*
 * Tests coupons on the pay page and in the coupon list, against a fresh HospitalServer with the
 * user signed in. Pay tests open the card pay page through openCardPay, pick a coupon row by its
 * name and read the cost label. They then press pay and read the last order the server recorded,
 * through lastOrder. The list test counts rows, fetches the receivable offer through CouponUtil,
 * claims it from the dialog, and checks that a reopened list grows by one.
 */
package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.clickAfterGuard;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rowCount;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.pay.PayTestSupport.lastOrder;
import static com.wellebex.pay.PayTestSupport.openCardPay;
import static org.junit.Assert.assertEquals;

/**
 * Coupons: one claimed from the offer dialog joins my coupons; on the pay page a coupon usable for the order lowers the amount paid, and one
 * covering it all makes the order free (no channel is asked).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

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
	public void cashCouponLowersTheAmountPaid() throws Exception {
		Activity pay = openCardPay();
		// Coupon rows are added to the page after the coupon answer arrives, so the row is awaited
		// before clicking.
		waitFor(() -> coupon(pay, "复诊立减券") != null);
		coupon(pay, "复诊立减券").performClick();
		// The full fee is ￥100.00, as the cancelled-coupon test shows, and this coupon takes 20
		// off: ￥80.00 is shown and 80.0 charged.
		assertEquals("￥80.00", text(pay, R.id.payTvCost));
		assertEquals("已抵扣20元", toast());

		// Both preparations come before the pay press: the server side for the next order, and the
		// result the next PayTask call reports.
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.roundCornerBtnGreen).performClick();
		waitFor(pay::isFinishing);
		JSONObject order = lastOrder(server);
		assertEquals(80.0, order.getDoubleValue("amount"), 0.001);
		assertEquals(PayHandlers.PAID, order.getIntValue("tradeStatus"));
		// Paying with the coupon marks coupon record 0 as used.
		assertEquals("Y", server.records("coupons").getJSONObject(0).getString("useFlag"));
	}

	@Test
	public void cancelledCouponChargesTheFullFee() throws Exception {
		Activity pay = openCardPay();
		waitFor(() -> coupon(pay, "复诊立减券") != null);
		coupon(pay, "复诊立减券").performClick();
		// A second click on the same row, after the click guard, deselects it, and the cost
		// returns to ￥100.00.
		clickAfterGuard(coupon(pay, "复诊立减券"));
		assertEquals("￥100.00", text(pay, R.id.payTvCost));

		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.roundCornerBtnGreen).performClick();
		waitFor(pay::isFinishing);
		assertEquals(100.0, lastOrder(server).getDoubleValue("amount"), 0.001);
	}

	@Test
	public void fullCouponMakesTheOrderFree() throws Exception {
		Activity pay = openCardPay();
		waitFor(() -> coupon(pay, "复诊免单券") != null);
		coupon(pay, "复诊免单券").performClick();
		assertEquals("￥0.00", text(pay, R.id.payTvCost));

		// No PayTask result is set here; with a cost of ￥0.00, the order still ends as PAID.
		pay.findViewById(R.id.roundCornerBtnGreen).performClick();
		waitFor(pay::isFinishing);
		JSONObject order = lastOrder(server);
		assertEquals(PayHandlers.PAID, order.getIntValue("tradeStatus"));
	}

	@Test
	public void claimedCouponIsListed() throws Exception {
		Activity list = open(new Intent(CouponActionContants.ACTION_COUPON_LIST_A1.val()));
		RefreshAndMoreListView coupons = (RefreshAndMoreListView) list.findViewById(R.id.couponRMView);
		// The seeded coupon list shows four rows, and the couponPrimary view is visible.
		waitFor(() -> rowCount(coupons) == 4);
		assertEquals(View.VISIBLE, list.findViewById(R.id.couponPrimary).getVisibility());

		// Asks for the coupons receivable after sign-up; the offer arrives as a dialog, which the
		// wait below looks for.
		CouponUtil.getReceivableCouponHttp(list, CouponOpTypeEnums.UserSignupComplete);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.couponName) != null);
		View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("注册礼券", ((TextView) offer.findViewById(R.id.couponName)).getText().toString());
		// The claim button is looked up by view id 0 in the dialog's view tree. After the claim it
		// is disabled and relabelled with wellebex_common_geted_hint.
		Button claim = (Button) offer.findViewById(0);
		claim.performClick();
		waitFor(() -> !claim.isEnabled());
		assertEquals(app().getString(R.string.wellebex_common_geted_hint), claim.getText().toString());

		Activity again = open(new Intent(CouponActionContants.ACTION_COUPON_LIST_A1.val()));
		RefreshAndMoreListView all = (RefreshAndMoreListView) again.findViewById(R.id.couponRMView);
		// A newly opened list shows five rows: the four seen before plus the claimed one.
		waitFor(() -> rowCount(all) == 5);
	}

	/** The coupon row with the given name on the pay page. */
	private static View coupon(Activity pay, String name) {
		// Rows without a payCouponName view are skipped. Null comes back when the layout is absent
		// or no row's name matches, and the waits above rely on that.
		ViewGroup rows = (ViewGroup) pay.findViewById(R.id.payCouponDynamicLayout);
		for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
			TextView couponName = (TextView) rows.getChildAt(i).findViewById(R.id.payCouponName);
			if (couponName != null && name.equals(couponName.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}
}
