package com.wellebex.selfpay;

import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import static com.wellebex.TestApp.clickAfterGuard;
import static com.wellebex.TestApp.waitFor;

/**
 * Shared step of the self-pay and inpatient tests: pay through Alipay.
 */
final class SelfpayTestSupport {

	private SelfpayTestSupport() {
	}

	/** Pays on a pay screen (default channel Alipay) and lets the channel report it paid. */
	static void payByAlipay(HospitalServer server, Activity pay) throws InterruptedException {
		View button = pay.findViewById(R.id.roundCornerBtnGreen);
		// enabled once the channels are shown and one is chosen
		waitFor(() -> button.hasOnClickListeners() && button.isEnabled());
		// Both are set before the click, which consumes them: the server settles the next order
		// and PayTask returns this result.
		PayHandlers.payNextOrder(server);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		clickAfterGuard(button);
	}
}
