/*
 * Robolectric test that walks a receiving address through three screens: the select screen, then
 * the manage screen, then the add form. It fills the form, accepts the default area and street
 * wheel choices, submits, and waits for both lists to grow from one row to two. Then it picks the
 * new row on the select screen and checks the returned parcel. Last, it checks that clearing the
 * user info finishes an open select screen.
 */
package com.wellebex.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stub.server.HospitalServer;
import com.wellebex.user.a1.activity.UserRecvAddrSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.wellebex.TestApp.controller;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rowCount;
import static com.wellebex.TestApp.signIn;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.user.UserTestSupport.click;
import static com.wellebex.user.UserTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receiving addresses: pick one, manage them, add one with the area and street wheels, see it listed and pick
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRecvAddrTest {

	/**
	 * Shared by setUp, tearDown and the test, which reads its stored "recvAddrs" records.
	 */
	private HospitalServer server;

	@Before
	public void setUp() throws Exception {
		// Started before signIn so the server is already up when sign-in runs.
		server = TestServer.start();
		signIn();
	}

	@After
	public void tearDown() {
		// Pairs with the start in setUp, so each test gets its own server run.
		server.stop();
	}

	@Test
	public void addAddressAndPickIt() throws Exception {
		Intent selectIntent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1.val());
		// The first stored record goes in as the current address under "recvAddrParcel", the same
		// key the picked result is read from later.
		selectIntent.putExtra("recvAddrParcel", JSON.parseObject(server.records("recvAddrs").getString(0), RecvAddrRes.class));
		ActivityController<UserRecvAddrSelectActivity> selectController = controller(selectIntent);
		UserRecvAddrSelectActivity select = selectController.get();
		RefreshAndMoreListView selectList = (RefreshAndMoreListView) select.findViewById(R.id.userLvRecvAddr);
		waitFor(() -> rowCount(selectList) == 1);

		Toolbar selectBar = (Toolbar) select.findViewById(R.id.wellebexToolBar);
		selectBar.getMenu().performIdentifierAction(R.id.wellebexMenuManage, 0);
		// Paused rather than finished, so resuming it later makes the select list show the new
		// address.
		selectController.pause();
		Activity manage = open(nextStarted());
		RefreshAndMoreListView manageList = (RefreshAndMoreListView) manage.findViewById(R.id.userLvRecvAddr);
		waitFor(() -> rowCount(manageList) == 1);
		click(manage.getWindow().getDecorView(), R.id.userLlAddRecv);

		Activity modify = open(nextStarted());
		View form = modify.getWindow().getDecorView();
		Toolbar modifyBar = (Toolbar) modify.findViewById(R.id.wellebexToolBar);
		type(form, R.id.userTvName, "李四");
		type(form, R.id.userTvPhone, "13900000003");

		click(form, R.id.userLlArea);
		// The confirm is clicked without turning any wheel, so the area text checked next comes
		// from the wheels' default positions.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheelViewProvice) != null);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogTvConfirm);
		assertEquals("浙江省杭州市上城区", ((TextView) form.findViewById(R.id.userTvArea)).getText().toString());
		click(form, R.id.userLlStreet);
		// The street dialog is now the latest dialog, so the wait checks for its street wheel.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wheelViewStreet) != null);
		Dialog street = ShadowDialog.getLatestDialog();
		click(street.getWindow().getDecorView(), R.id.dialogTvConfirm);
		assertEquals("清波街道", ((TextView) form.findViewById(R.id.userTvStreet)).getText().toString());
		type(form, R.id.userTvAddr, "解放路2号");
		modifyBar.getMenu().performIdentifierAction(R.id.wellebexMenuSubmit, 0);
		waitFor(modify::isFinishing);
		// Submitting finishes the form, and the manage list then grows from one row to two.
		waitFor(() -> rowCount(manageList) == 2);

		selectController.resume();
		waitFor(() -> rowCount(selectList) == 2);
		// Position 1 is the second row; the assertions below confirm it holds the address just
		// added.
		View row = selectList.getLoadMoreView().getAdapter().getView(1, null, selectList.getLoadMoreView());
		row.performClick();
		Intent result = shadowOf(select).getResultIntent();
		RecvAddrRes picked = result.getParcelableExtra("recvAddrParcel");
		assertEquals(41, shadowOf(select).getResultCode());
		assertEquals("李四", picked.getName());
		// The five parts joined in order must equal the area text, the street text and the typed
		// detail.
		assertEquals("浙江省杭州市上城区清波街道解放路2号", picked.getProvinceName() + picked.getCityName() + picked.getAreaName()
				+ picked.getStreetName() + picked.getDetail());

		// signing out closes an open address choice
		UserRecvAddrSelectActivity again = open(selectIntent);
		WellebexUserManager.clearUserInfo();
		// Clearing the user info alone must leave the reopened select screen finishing.
		assertTrue(again.isFinishing());
	}
}
