/*
 * Shows the payment-failed page with a hint that includes the customer-service number, plus a
 * continue-payment button and a home button. The number is fetched on a worker thread. Only after
 * it arrives are the views filled and a server-defined tip requested, both on the UI thread. If
 * that tip request succeeds, its text replaces the hotline hint in the same text view.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import java.util.List;

/**
 *	支付失败fragment
 */
public class PayFailFragment extends WellebexBaseFragment {

	@InjectView
	private TextView finalHintTV;
	@InjectView
	private TextView  continuePayBtn;
	@InjectView
	private TextView  homeBtn;
	/**
	 * 客服电话
	 */
	private String hotlineNumber = "4000000000";
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_fail_a1;
	}

	@Override
	protected void initLayout() {
		initHotlineNumberForFragment();
	}
	
	/**
	 * 获取客服电话
	 */
	private void initHotlineNumberForFragment() {
		// Because of this ordering, the buttons get their listeners only after the hotline lookup
		// returns.
		new Thread(){
			@Override
			public void run() {
				hotlineNumber = HotlineUtil.getHotlineNumber();
				try {
					// Any error while posting to the UI thread, such as a detached parent, is only
					// printed. In that case the views are never set up.
					mParent.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							initViewDatas();
							requestReminder();
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	private void initViewDatas(){
		
		// Until the reminder below arrives, the hint shows the hotline number fetched on the
		// worker thread.
		finalHintTV.setText(getString(R.string.wellebex_selfpay_pay_fail_reason_info, hotlineNumber));
		
		continuePayBtn.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// Continuing the payment just closes this activity, which returns the user to the
				// screen beneath it.
				PayFailFragment.this.getActivity().finish();
			}
		});
		
		homeBtn.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				mParent.openHomeActivity();
			}
		});
	}
	
	
	/**
	 * 健康提示
	 */
	private void requestReminder()
	{
		// Asks for the "opmPayFailedTips" parameter of the "OPM" group. If the request fails, the
		// hotline hint stays as it is.
		SystemRequestManager.getAppParamsRes(mParent, null, "OPM", "opmPayFailedTips", 4, new IHttpRequestTimeListener<AppParamsRes>() {

			@Override
			public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
				if(!Handler_Verify.isListTNull(dataList)){
					// Only the first entry's value is used. A null or empty result list leaves the
					// text unchanged.
					String hint = dataList.get(0).getValue();
					finalHintTV.setText(hint);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
			}
		});
	}
}
