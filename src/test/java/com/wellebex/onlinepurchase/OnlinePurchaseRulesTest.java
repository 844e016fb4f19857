/*
 * Checks the rules that decide where buying leads. Each test signs in against a fresh test server,
 * calls OnlinePurchaseUtil.getDrugMatchResult from a host screen, and then inspects or opens the
 * next started intent. The address test changes the server's address records in place partway
 * through, and feeds addresses back the two ways the settlement screen accepts them: an EventBus
 * event and a fragment result.
 */
package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import de.greenrobot.event.EventBus;

import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.find;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.toast;
import static com.wellebex.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules buying rests on: a prescription one store supplies goes straight to settlement, one no store supplies
 * is told so; settling needs an address the store delivers to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OnlinePurchaseRulesTest {

	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started before signIn, because signing in talks to it.
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What buying prescription F5001 (store 401 alone) opens. */
	private Intent buy(String accPscriptId) throws Exception {
		// Any WellebexBaseActivity can host the call; the feedback screen is opened only to have
		// one.
		WellebexBaseActivity host = (WellebexBaseActivity) open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		// The prescription id goes in as a one-element list, and the last argument is null.
		OnlinePurchaseUtil.getDrugMatchResult(host, 1001L, 2001L, 3001L, Collections.singletonList(accPscriptId), null);
		return nextStarted();
	}

	@Test
	public void oneStoreGoesStraightToSettlementAndNoStoreIsToldSo() throws Exception {
		Intent settlement = buy("F5001");
		// With exactly one supplying store, the match result opens settlement directly instead of
		// a store list.
		assertEquals(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_SETTLEMENT_A1.val(), settlement.getAction());
		OnlinePurchaseOltDrugMatchRes druggist = settlement.getParcelableExtra("druggist");
		assertEquals("康泰大药房", druggist.getDpName());
		assertEquals("25.60", druggist.getDrugTotalSelfFee());
		// The patient id passed to getDrugMatchResult is carried through to settlement.
		assertEquals(2001L, settlement.getLongExtra("patId", -1));

		WellebexBaseActivity host = (WellebexBaseActivity) open(new Intent(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val()));
		// R6003 has no supplying store, so the only outcome is a toast.
		OnlinePurchaseUtil.getDrugMatchResult(host, 1001L, 2001L, 3001L, Collections.singletonList("R6003"), null);
		waitFor(() -> app().getString(R.string.wellebex_drug_not_match).equals(toast()));
		// No screen was started for the unmatched prescription.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void settlingNeedsAnAddressTheStoreDeliversTo() throws Exception {
		// The server's own JSON record is changed, so after this line the server reports the home
		// address as not being the default.
		JSONObject home = server.records("recvAddrs").getJSONObject(0);
		home.put("defaulted", false);
		Activity settlement = open(buy("F5001"));
		// Without a default address, settlement shows the add-address prompt and keeps the settle
		// button disabled.
		waitFor(() -> find(settlement, "请添加收货地址（以药店配送范围为准）") != null);
		assertFalse(settlement.findViewById(R.id.settlementBtn).isEnabled());
		settlement.findViewById(R.id.addAddrBtn).performClick();
		Intent add = nextStarted();
		assertEquals(UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1.val(), add.getAction());
		// The store id 401 is passed to the address screen along with the request to add an
		// address.
		assertEquals(401L, add.getLongExtra("dpId", -1));

		// the address screen saved the address in 杭州
		UserRecvAddrEvent saved = new UserRecvAddrEvent();
		// The record is copied through JSON into a RecvAddrRes, just as the address screen would
		// hand it back.
		saved.setRecvAddrRes(JSON.parseObject(home.toJSONString(), RecvAddrRes.class));
		EventBus.getDefault().post(saved);
		// The total of 33.60 is the prescription's 25.60 plus the store's 8.00 delivery fee, which
		// shows that the address was accepted.
		waitFor(() -> find(settlement, "自费合计：￥33.60") != null);
		assertTrue(settlement.findViewById(R.id.settlementBtn).isEnabled());

		// another one picked in 上海, where the store does not deliver
		JSONObject away = (JSONObject) home.clone();
		away.put("uaId", 1002L);
		away.put("city", "310100");
		away.put("cityName", "上海市");
		server.records("recvAddrs").add(away);
		Fragment address = ((FragmentActivity) settlement).getSupportFragmentManager().findFragmentById(R.id.addAddrFrameLayout);
		// The address fragment is given the result directly, with the picked address under
		// recvAddrParcel.
		address.onActivityResult(281, 41, new Intent().putExtra("recvAddrParcel", JSON.parseObject(away.toJSONString(), RecvAddrRes.class)));
		waitFor(() -> app().getString(R.string.wellebex_onlinepurchase_cannot_distribution_hint).equals(toast()));
		// The rejected address is still displayed, but settling stays disabled.
		assertFalse(settlement.findViewById(R.id.settlementBtn).isEnabled());
		assertNotNull(find(settlement, "上海市"));
	}
}
