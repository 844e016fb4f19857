/*
 * Checks the consultation order list for a signed-in user. The seeded order must be shown with its
 * price. Clicking the content area of its row must start the chat screen with the order's
 * registration id and the same message class the list was opened with.
 */
package com.wellebex.onlinetreat;

import android.content.Intent;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.closeScreens;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.nextStarted;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.open;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.rowTexts;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.signIn;
import static com.wellebex.onlinetreat.OnlinetreatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My consultation orders: the seeded consultation is listed and opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatOrderListTest {

	/**
	 * Started per test; `signIn` follows because the order list needs a logged-in user.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		closeScreens();
		server.stop();
	}

	@Test
	public void consultationOpensItsChat() throws Exception {
		Intent orders = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val());
		orders.putExtra("classType", MessageClassType.NML.getClassType());
		// Opens the list with class NML; the chat intent below must carry that value back
		// unchanged.
		ListView list = ((RefreshAndMoreListView) open(orders).findViewById(R.id.diagOnlineListView)).getLoadMoreView();
		waitFor(() -> rowTexts(list).contains("张医生"));
		assertTrue(rowTexts(list).contains("[￥20.00]"));

		// Builds the first row's view from the adapter and clicks its content area directly, since
		// the click listener sits on that inner layout rather than on the list item.
		list.getAdapter().getView(0, null, list).findViewById(R.id.docLlContent).performClick();
		Intent chat = nextStarted();
		assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), chat.getAction());
		assertEquals(503L, chat.getLongExtra("regId", 0));
		assertEquals(MessageClassType.NML.getClassType(), chat.getStringExtra("classType"));
	}
}
