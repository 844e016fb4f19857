/*
 * Shows the current receiving address, either as an add panel or as a panel with the name, a
 * masked phone and the joined address. The address and an id come from the fragment arguments when
 * the layout is set up. Tapping the shown panel opens a selection screen for a result, and the add
 * button opens the modify screen. A selected result is posted through EventBus, and every
 * UserRecvAddrEvent received on the main thread replaces the stored address and redraws it. The
 * register call in initLayout is paired with the unregister call in onDestroy.
 */
package com.wellebex.user.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;

import de.greenrobot.event.EventBus;

public class UserRecvAddrAddFragment extends WellebexBaseFragment {

	@InjectView
	private TextView accountTxt;
	@InjectView
	private TextView addrTxt;
	@InjectView
	private Button addAddrBtn;
	@InjectView
	private LinearLayout addAddrLl;
	@InjectView
	private LinearLayout showAddrLl;
	/**
	 * Current address; null shows the add panel instead of the address panel.
	 */
	private RecvAddrRes recvAddrRes;
	/**
	 * Id handed to both launched screens; -1 when the arguments lack it.
	 */
	private long dpId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_recv_add_addr_a1;
	}

	@Override
	protected void initLayout() {
		// Registered before any event can arrive; onDestroy unregisters so the bus keeps no
		// reference after the fragment is destroyed.
		EventBus.getDefault().register(this);
		// Without arguments neither panel's visibility is set here, so both keep what the layout
		// declares.
		if (getBundleData()) {
			setAddrShowStutas();
		}
		addAddrBtn.setOnClickListener(addAddrClickListener);
		showAddrLl.setOnClickListener(selectAddrClickListener);
	}

	/**
	 * 获取传入的对象
	 */
	private boolean getBundleData() {
		boolean hasData = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			recvAddrRes = (RecvAddrRes) bundle
					.getParcelable("recvAddrParcel");
			dpId = bundle.getLong("dpId", -1);
			// True whenever a bundle exists, even with no parcel in it; setAddrShowStutas then
			// shows the add panel.
			hasData = true;
		}
		return hasData;
	}

	/**
	 * 设置地址的显示状态
	 */
	private void setAddrShowStutas() {
		if (recvAddrRes == null) {
			addAddrLl.setVisibility(View.VISIBLE);
			showAddrLl.setVisibility(View.GONE);
		} else
			showAddrInfo();
	}

	/*
	 * 选择地址
	 */
	View.OnClickListener selectAddrClickListener = new OnClickEffectiveListener() {
		public void onClickEffective(View v) {
			Intent intent = new Intent(
					UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1
							.val());
			intent.putExtra("dpId", dpId);
			intent.putExtra("recvAddrParcel",
					recvAddrRes);
			// Passes the current address along; the choice comes back in onActivityResult only
			// when both the request code and the result code match.
			startActivityForResult(intent, BridgeContants.REQUEST_CODE_SELECT_ADDR);
		}
	};
	/*
	 * 修改地址
	 */
	View.OnClickListener addAddrClickListener = new OnClickEffectiveListener() {
		public void onClickEffective(View v) {
			Intent intent = new Intent(
					UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1
							.val());
			intent.putExtra("dpId", dpId);
			// Started without a result, so changes made there reach this fragment only through a
			// UserRecvAddrEvent.
			startActivity(intent);
		}
	};

	/**
	 * 带回收货人地址信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other pair of codes, such as a cancelled selection, leaves the stored address and
		// the display unchanged.
		if (requestCode == BridgeContants.REQUEST_CODE_SELECT_ADDR
				&& resultCode == BridgeContants.RESULT_CODE_SELECT_ADDR) {
			recvAddrRes = (RecvAddrRes) data
					.getParcelableExtra("recvAddrParcel");
			UserRecvAddrEvent recvAddrEvent = new UserRecvAddrEvent();
			recvAddrEvent.setRecvAddrRes(recvAddrRes);
			// This fragment is itself registered for this event type, so its onEventMainThread
			// also receives the post and redraws; UserRecvAddrManageFragment reloads its list if
			// it is registered.
			EventBus.getDefault().post(recvAddrEvent);
			showAddrInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示地址信息
	 */
	private void showAddrInfo() {
		if (recvAddrRes == null) {
			addAddrLl.setVisibility(View.VISIBLE);
			showAddrLl.setVisibility(View.GONE);
		} else {
			// 显示姓名和手机号
			StringBuilder accountSb = new StringBuilder("");
			accountSb.append(recvAddrRes.getName());
			accountSb.append("  ");
			// Masks the phone as the first three characters, four asterisks, then everything from
			// index 7, so "12345678901" shows as "123****8901".
			accountSb.append(recvAddrRes.getPhone().substring(0, 3));
			accountSb.append("****");
			accountSb.append(recvAddrRes.getPhone().substring(7,
					recvAddrRes.getPhone().length()));
			accountTxt.setText(accountSb);
			// 显示地址信息
			StringBuilder tempSb = new StringBuilder("");
			// Province, city, area, street and detail are joined with no separator; any part that
			// Handler_String.isEmpty flags adds an empty string.
			tempSb.append(Handler_String.isEmpty(recvAddrRes.getProvinceName()) ? ""
					: recvAddrRes.getProvinceName());
			tempSb.append(Handler_String.isEmpty(recvAddrRes.getCityName()) ? ""
					: recvAddrRes.getCityName());
			tempSb.append(Handler_String.isEmpty(recvAddrRes.getAreaName()) ? ""
					: recvAddrRes.getAreaName());
			tempSb.append(Handler_String.isEmpty(recvAddrRes.getStreetName()) ? ""
					: recvAddrRes.getStreetName());
			tempSb.append(Handler_String.isEmpty(recvAddrRes.getDetail()) ? ""
					: recvAddrRes.getDetail());
			addrTxt.setText(tempSb);
			addAddrLl.setVisibility(View.GONE);
			showAddrLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Main-thread EventBus subscriber; the event's address replaces the stored one even when it is
	 * null, which switches back to the add panel.
	 */
	public void onEventMainThread(UserRecvAddrEvent event) {
		recvAddrRes = event.getRecvAddrRes();
		showAddrInfo();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	};
}
