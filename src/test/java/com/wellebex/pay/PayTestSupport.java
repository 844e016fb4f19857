package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.stub.server.HospitalServer;

import java.util.List;

import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.waitFor;

/**
 * Shared steps of the pay tests: open the pay page the way the order centre does (its action, a follow-up card of
 * 100.00 for doctor 2001), find channel rows, read the stand-in's pay orders.
 */
final class PayTestSupport {

	private PayTestSupport() {
	}

	/** The order centre's intent for the pay page of follow-up card 504 (100.00), payCountDown seconds left. */
	static Intent cardPayIntent(long payCountDown) {
		DocDetailRes doctor = new DocDetailRes();
		doctor.setDocId(2001L);
		doctor.setName("李医生");
		Intent intent = new Intent(PayActionContants.ACTION_PAY_COMMON_A1.val());
		intent.putExtra("hosId", 1001L);
		intent.putExtra("patId", 3001L);
		intent.putExtra("costId", 504L);
		intent.putExtra("allCost", 100.0);
		// Seconds left to pay. With 0 the page treats the order as expired.
		intent.putExtra("payCountDown", payCountDown);
		intent.putExtra(DocDetailRes.class.getName(), doctor);
		intent.putExtra(PayBizType.class.getName(), PayBizType.Referral);
		return intent;
	}

	/** The pay page with 15 minutes left, once its channels are shown. */
	static Activity openCardPay() throws Exception {
		// 900 seconds is 15 minutes.
		final Activity pay = open(cardPayIntent(900));
		waitFor(() -> row(pay, PayChannel.AliPay) != null);
		return pay;
	}

	/** The row of a pay channel on the pay page. */
	static View row(Activity pay, PayChannel channel) {
		ViewGroup rows = (ViewGroup) pay.findViewById(com.wellebex.R.id.payChannelDynamicLayout);
		for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).getTag() == channel) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/** The server stand-in's last pay order. */
	static JSONObject lastOrder(HospitalServer server) {
		List<Object> orders = server.records("payOrders");
		// Null when no order was created. Otherwise the last record, which the tests treat as the
		// newest order.
		return orders.isEmpty() ? null : (JSONObject) orders.get(orders.size() - 1);
	}
}
