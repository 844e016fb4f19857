/*
 * Drives PayConfirmStatusFragment inside a small host activity against a HospitalServer that each
 * test starts and stops. It checks the status the fragment reports back through the host's
 * IPayConfirmStatusListener callbacks. Each order is first created, then signed, through
 * PayRequestManager, and the server may mark it paid between those two calls. The order id then
 * goes to the fragment as its bussinessId argument. The host keeps each status and data callback
 * in plain fields that the test polls with waitFor, and it supplies the label arrays the fragment
 * writes into the paySucHint view.
 */
package com.wellebex.pay;

import android.os.Bundle;
import android.view.View;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.enums.PayEnums.PayConfirmStatus;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.pay.a1.fragment.PayConfirmStatusFragment;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.stub.server.PayHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.text;
import static com.wellebex.TestApp.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The pay status screen (PayConfirmStatusFragment, as the fee result screens host it) asks the stand-in for a
 * self-pay order's state: a failed payment shows at once, an unpaid order stays unconfirmed, a paid one is
 * confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStatusTest {

	/**
	 * Started in setUp and stopped in tearDown around each test.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Signs in once the server is running, before any pay request is sent.
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void statusFollowsTheOrderOnTheServer() throws Exception {
		// An order the channel did not pay, shown with isSuccess false, already reports
		// PayFailStatus when showStatus returns, with no waitFor, so the status is set while
		// commitNow starts the fragment.
		assertEquals(PayConfirmStatus.PayFailStatus, showStatus(order(false), false).status);

		long unpaid = order(false);
		// With isSuccess true the fragment asks the server for the order's state.
		StatusHost host = showStatus(unpaid, true);
		// Non-null data means the status list reply has arrived, and because the order is unpaid
		// the status is still ConfirmingStatus.
		waitFor(() -> host.data != null);
		assertEquals(PayConfirmStatus.ConfirmingStatus, host.status);
		// A MessageRes whose bizId is this order's id, posted on the default EventBus, moves the
		// confirming order to UncertainStatus, and the hint then shows the host's uncertain label.
		MessageRes message = new MessageRes();
		message.setBizId(String.valueOf(unpaid));
		EventBus.getDefault().post(message);
		waitFor(() -> host.status == PayConfirmStatus.UncertainStatus);
		assertEquals("结果未知", text(host, R.id.paySucHint));

		// The server paid this order before it was signed, so the fragment reaches
		// ConfirmSuccessStatus, shows the host's success label and hides the confirm progress
		// view.
		StatusHost paid = showStatus(order(true), true);
		waitFor(() -> paid.status == PayConfirmStatus.ConfirmSuccessStatus);
		assertEquals("支付成功", text(paid, R.id.paySucHint));
		assertEquals(View.GONE, paid.findViewById(R.id.confirmProgress).getVisibility());
	}

	/** A self-pay order of 86.50 by Alipay, created and signed through PayRequestManager; paid if the channel pays. */
	private long order(boolean channelPays) throws Exception {
		// Single-element arrays let the anonymous listeners, which can only capture effectively
		// final locals, hand their results back to this method.
		Long[] orderId = new Long[1];
		// Creates the order for hospital 1001 with amount 86.5 on the AliPay channel; onSuccess
		// stores the id the server assigns.
		PayRequestManager.getYunHosCreateOrderRes(app(), 1001L, PayBizType.Selfpay.getCode(), 7001L, null, 3001L, null, 86.5,
				PayChannel.AliPay.getCode(), new Listener<PayCreateOrderRes>() {
					@Override
					public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
						orderId[0] = data.getOrderId();
					}
				});
		// The signature request below needs this id, so the method blocks until the create reply
		// delivers it.
		waitFor(() -> orderId[0] != null);
		// payNextOrder is called after the order exists and before it is signed, and the test
		// relies on the order then reading as paid; when skipped, the order stays unpaid.
		if (channelPays) {
			PayHandlers.payNextOrder(server);
		}
		boolean[] signed = new boolean[1];
		// Only onSuccess is handled, so a failed signature leaves signed false and the waitFor
		// below never sees it become true.
		PayRequestManager.getSignatureRes(app(), 1001L, PayBizType.Selfpay.getCode(), PayChannel.AliPay.getCode(), orderId[0], null, null, 2,
				null, new Listener<PaySignatureRes>() {
					@Override
					public void onSuccess(PaySignatureRes data, List<PaySignatureRes> dataList, String html) {
						signed[0] = true;
					}
				});
		waitFor(() -> signed[0]);
		return orderId[0];
	}

	private static StatusHost showStatus(long orderId, boolean isSuccess) {
		// The host is taken through its whole lifecycle first, so its layout, with the payLayout
		// container, exists before the fragment is added.
		StatusHost host = Robolectric.buildActivity(StatusHost.class).setup().get();
		PayConfirmStatusFragment fragment = new PayConfirmStatusFragment();
		Bundle args = new Bundle();
		// These keys are the ones the fragment reads: isSuccess picks between the fail and confirm
		// paths, bussinessId carries the order id, and the biz type is keyed by the PayBizType
		// class name.
		args.putBoolean("isSuccess", isSuccess);
		args.putLong("hosId", 1001L);
		args.putLong("bussinessId", orderId);
		args.putSerializable(PayBizType.class.getName(), PayBizType.Selfpay);
		fragment.setArguments(args);
		// commitNow adds the fragment synchronously, so callbacks made while it starts have
		// reached the host by the time this returns.
		host.getSupportFragmentManager().beginTransaction().add(R.id.payLayout, fragment).commitNow();
		return host;
	}

	/**
	 * Base for the request listeners; onFail does nothing, so the tests notice a failure only
	 * because the awaited value never arrives.
	 */
	private abstract static class Listener<T> implements IHttpRequestListener<T> {
		@Override
		public void onFail(String kind, String errMsg) {
		}
	}

	/** Stands in for the fee result screen that hosts the status fragment. */
	public static class StatusHost extends WellebexBaseActivity implements IPayConfirmStatusListener {
		/**
		 * Last status and status data reported by the fragment, written by the callbacks below and
		 * polled from the test thread through waitFor.
		 */
		PayConfirmStatus status;
		PayConfirmStatusListRes data;

		@Override
		protected int getLayoutId() {
			// The layout must hold the payLayout container that showStatus adds the fragment to.
			return R.layout.wellebex_fragment_pay;
		}

		@Override
		protected void initLayout() {
		}

		@Override
		public void setPayConfirmStatus(PayConfirmStatus confirmStatus) {
			status = confirmStatus;
		}

		@Override
		public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusData) {
			data = confirmStatusData;
		}

		@Override
		public boolean isShowFirstButtonAnyway() {
			return false;
		}

		@Override
		public String getFirstButtonText() {
			return "完成";
		}

		@Override
		public String getSecondButtonText() {
			return null;
		}

		/**
		 * Each state's label pair; the first entry is the text the test reads from paySucHint.
		 */
		@Override
		public String[] getConfirmingTextArray() {
			return new String[]{"确认中", ""};
		}

		@Override
		public String[] getConfirmSuccessTextArray() {
			return new String[]{"支付成功", ""};
		}

		@Override
		public String[] getUncertainTextArray() {
			return new String[]{"结果未知", ""};
		}

		@Override
		public String[] getConfirmFailTextArray() {
			return new String[]{"确认失败", ""};
		}

		@Override
		public String[] getPayFailTextArray() {
			return new String[]{"支付失败", ""};
		}

		@Override
		public void onButtonClick(View view, int position) {
			// Whatever button is pressed, the host closes.
			finish();
		}
	}
}
