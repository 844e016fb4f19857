/*
 * Loads the detail page of a fee that has already been paid as an HTML template from the server
 * and shows it in a web view. initLayout reads the ids from the intent, sets a no-cache header on
 * the web view, sets up the success and fail status views, and then sends the request. One of two
 * requests is used, depending on whether the page was opened from an order or from a fee. Both
 * results go to doSuccessEvent or doFailEvent, and the fail view retries on click. The activity
 * registers with the user manager so that a logout closes it, and it unregisters in onDestroy.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.HisFeeDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.HashMap;
import java.util.List;

/**
 * Function: 已缴费明细
 */
public class HisFeeItemDetailActivity extends WellebexBridgeActivity implements IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private CustomWebView hisfeeTvContent;

	private long costOrderId;
	private String feeId;
	private int feeType;
	private int costId;
	private long hosId;
	private long patId;
	private long pcId;
	private String feeFb1;
	private int queryChannel;
	/**
	 * Defaults to 0, so a missing extra, or any value other than 1, takes the fee-detail request
	 * path.
	 */
	private int orderOrFeeCome = 0;


	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hisfee_item_detail_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		// Must run before loadDetailHttp, because both requests are built only from the fields
		// read here.
		getBundleData();
		initViewData();
		initWholeView(R.id.hisfeeTvContent, null, 0, true, -1);
		loadDetailHttp();
	}

	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing ids keep -1 and are sent to the request unchanged.
			costOrderId = intent.getLongExtra("costOrderId", -1);
			feeId = intent.getStringExtra("feeId");
			feeType = intent.getIntExtra("feeType", -1);
			costId = intent.getIntExtra("costId", -1);
			hosId = intent.getLongExtra("hosId", -1);
			patId = intent.getLongExtra("patId", -1);
			pcId = intent.getLongExtra("pcId", -1);
			feeFb1 = intent.getStringExtra("feeFb1");
			queryChannel = intent.getIntExtra("queryChannel", -1);
			orderOrFeeCome = intent.getIntExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, 0);
		}
	}

	private void initViewData() {
		hisfeeTvContent.setUseFailView(true);
		HashMap<String, String> headMap = new HashMap<>();
		// The web view sends no-cache, so each load fetches the template again instead of using a
		// cached copy.
		headMap.put("Cache-Control", "no-cache");
		hisfeeTvContent.setHeader(headMap);
	}

	private void loadDetailHttp() {
		startProgress();
		// In the order path feeType is overwritten with 3 whatever the intent held, and a retry
		// from the fail view sends 3 again.
		if (orderOrFeeCome == 1) {	//订单详情跳转
			feeType = 3;
			SelfpayRequestManager.getOrderHisFeeDetailRes(this, feeType, hosId, costOrderId, new IHttpRequestListener<HisFeeDetailRes>() {
				@Override
				public void onSuccess(HisFeeDetailRes data, List<HisFeeDetailRes> dataList, String str) {
					if (data != null) {
						doSuccessEvent(data.getHtmlTemplate());
					} else {
						doFailEvent();
					}
				}
				@Override
				public void onFail(String method, String errMsg) {
					doFailEvent();
				}
			});
		} else {	//费用详情跳转
			// The fixed null and -1 arguments are sent on every fee-detail request; only the
			// fields read from the intent vary.
			SelfpayRequestManager.getHisFeeDetailRes(this, feeType, feeId, hosId, patId, costId, pcId, null, -1, feeFb1, queryChannel, new IHttpRequestListener<HisFeeDetailRes>() {
				@Override
				public void onSuccess(HisFeeDetailRes data, List<HisFeeDetailRes> dataList, String str) {
					if (data != null) {
						doSuccessEvent(data.getHtmlTemplate());
					} else {
						doFailEvent();
					}
				}
				@Override
				public void onFail(String method, String errMsg) {
					doFailEvent();
				}
			});
		}
	}

	private void doSuccessEvent(String h5Temp) {
		endProgress();
		// The success view is shown even when the template is empty or null, and then nothing is
		// loaded into the web view.
		setViewByStatus(SUCCESS_VIEW);
		if (!Handler_String.isEmpty(h5Temp)) {
			hisfeeTvContent.loadDataWithBaseURL(null, h5Temp);
		}
	}

	private void doFailEvent() {
		endProgress();
		// Clicking the fail view calls loadDetailHttp again, which restarts the progress indicator
		// and sends the same request with the same fields.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				loadDetailHttp();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The web view is torn down before the listener is removed and before the base class runs
		// its own cleanup.
		hisfeeTvContent.onDestroy();
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		// Logging out closes this page; logging in does nothing.
		finish();
	}
}
