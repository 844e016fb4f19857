/*
 * Checks the order centre and the follow-up card list while signed in, against a HospitalServer
 * that is started for each test. One test first places a new card order straight through
 * RevisitRequestManager, then opens the order centre and waits until it lists eight orders. It
 * then uses the type filter in the spinner's popup grid and opens a row, which starts either the
 * record detail or the payment screen. The other test opens the card list and uses a card, which
 * starts the doctor screen.
 */
package com.wellebex.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rowCount;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.user.UserTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order centre (the orders the stand-in keeps, a new one included, filter, open a detail or the payment) and my
 * follow-up cards.
 */
@RunWith(RobolectricTestRunner.class)
public class UserOrderTest {

	/**
	 * Started in setUp and stopped in tearDown.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Both screens read the signed-in user's data, so every test starts after signIn.
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void orderCentreFiltersAndOpensDetail() throws Exception {
		// 新下的订单：李医生的复诊卡（待支付）
		final RevisitCardRes[] bought = new RevisitCardRes[1];
		RevisitRequestManager.createRevisitCardOrderList(app(), 5001L, 2, 802L, new IHttpRequestListener<RevisitCardRes>() {
			@Override
			public void onSuccess(RevisitCardRes data, List<RevisitCardRes> dataList, String html) {
				bought[0] = data;
			}

			@Override
			public void onFail(String kind, String msg) {
			}
		});
		waitFor(() -> bought[0] != null);
		Activity orders = open(new Intent(UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val()));
		RefreshAndMoreListView list = (RefreshAndMoreListView) orders.findViewById(R.id.orderCenterListView);
		// 挂号501与505、咨询503、购药70001、复诊卡601至603与新买的复诊卡
		waitFor(() -> rowCount(list) == 8);

		// The spinner opens a popup window, and its type grid sits as the first child of the
		// content's first child.
		click(orders.getWindow().getDecorView(), R.id.orderListSpinner);
		ViewGroup popup = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		GridView types = (GridView) ((ViewGroup) popup.getChildAt(0)).getChildAt(0);
		// Grid position 1 filters to registration orders: the two registrations, 501 and 505, and
		// the spinner then shows that type's name.
		types.performItemClick(null, 1, 1);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("挂号订单", ((TextView) orders.findViewById(R.id.orderListSpinner)).getText().toString());

		ListView listView = list.getLoadMoreView();
		// The list's position counts header rows, so the header count is the position of the first
		// data row.
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), detail.getAction());
		assertEquals(501L, detail.getLongExtra("regId", 0));

		// The spinner was clicked moments ago, so the guard's interval has to pass before the
		// second click counts.
		afterClickGuard();
		click(orders.getWindow().getDecorView(), R.id.orderListSpinner);
		// Grid position 6 leaves four rows, the three cards already on the server plus the new
		// one. The first row leads to payment for the new order's rprId, so the new order is
		// listed first.
		types.performItemClick(null, 6, 6);
		waitFor(() -> rowCount(list) == 4);
		afterClickGuard();
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
		Intent pay = nextStarted();
		assertEquals(PayActionContants.ACTION_PAY_COMMON_A1.val(), pay.getAction());
		assertEquals(bought[0].getRprId().longValue(), pay.getLongExtra("costId", 0));
	}

	@Test
	public void revisitCardsListAndUse() throws Exception {
		Activity cards = open(new Intent(UserCenterActionContants.ACTION_USER_MY_REVISI_A1.val()));
		RefreshAndMoreListView list = (RefreshAndMoreListView) cards.findViewById(R.id.revisitView);
		// Two cards are listed for this user.
		waitFor(() -> rowCount(list) == 2);

		// The first card's row is built straight from the adapter, and its use button is visible;
		// clicking it opens doctor 5001's detail screen.
		View usable = list.getLoadMoreView().getAdapter().getView(0, null, list.getLoadMoreView());
		assertEquals(View.VISIBLE, usable.findViewById(R.id.gotoUseTV).getVisibility());
		click(usable, R.id.gotoUseTV);
		Intent doctor = nextStarted();
		assertEquals(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), doctor.getAction());
		assertEquals(5001L, doctor.getLongExtra("doctorId", 0));
	}
}
