/*
 * Loads and shows an HTML detail page for the unpaid fees chosen in the host activity. It reads
 * the ids, card data, push flag, insurance flag and fee list from the host's intent, builds a JSON
 * array with costId, accUnpaidFeeId and fb1 for each fee, and sends it with the other fields. On
 * success it notifies the host if the host implements IDetailResResponeListener, shows the success
 * view, loads the returned template into the web view and pops up the first fee hint found. On
 * failure it shows a fail view, and tapping that view repeats the whole request.
 */
package com.wellebex.selfpay.a1.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.listener.IDetailResResponeListener;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/***************************************************************************
 * 
 * @内容摘要：详情fragment
 * 
 */
public class SelfPayItemDetailFragment extends WellebexBridgeFragment {

	// 控件绑定
	@InjectView
	private CustomWebView selfpayTvContent;

	// 自定义变量
	private long patId, pcId, hosId;
	/**
	 * isPush defaults to 0, and patCardType to -1, when the extra is absent.
	 */
	private int patCardType, isPush;
	private String patCardNo;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
	/**
	 * The "N" default is replaced by getStringExtra in getBundleData, which gives null when that
	 * extra is absent.
	 */
	private String medInsFlag = "N";

	// view的初始化和局部刷新的请求
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_selfpay_item_detail_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		initViewData();
		initWholeView(R.id.selfpayTvContent, null, 0, true, -1);
		loadDetailHttp();
	}

	@SuppressWarnings("rawtypes")
	private void getBundleData() {
		Intent intent = mParent.getIntent();
		if (intent != null) {
			hosId = intent.getLongExtra("hosId", -1);
			patId = intent.getLongExtra("patId", -1);
			pcId = intent.getLongExtra("pcId", -1);
			patCardType = intent.getIntExtra("patientCardType", -1);
			patCardNo = intent.getStringExtra("patientCard");
			isPush = intent.getIntExtra("isPush", 0);
			medInsFlag = intent.getStringExtra("medInsFlag");

			// 获取封装好的 费用信息类列表
			UnpaidGroupRes unpaidGroupRes = intent.getParcelableExtra(UnpaidGroupRes.class.getName());
			if (null != unpaidGroupRes) {
				selectedFeeVos = (ArrayList) unpaidGroupRes.getOrders();
			} else {
				selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
			}
		}
	}

	/**
	 * 
	 * @方法功能说明：初始化费用详情的h5控件并设置请求头
	 * 
	 */
	private void initViewData() {

		selfpayTvContent.setUseFailView(true);

		HashMap<String, String> h5Header = new HashMap<String, String>();
		// Adds a no-cache header to the web view's requests.
		h5Header.put("Cache-Control", "no-cache");
		selfpayTvContent.setHeader(h5Header);
	}

	private void loadDetailHttp() {
		startProgress();

		// Each pass overwrites this value, so the request carries the access visit number of the
		// last fee in the list, or null if the list is empty.
		String accessVisitNo = null;
		JSONArray feesJsonArray = new JSONArray();
		// Any exception while building the array, including a null fee list, is only printed; the
		// request is still sent with the fees added so far.
		try {
			int length = selectedFeeVos.size();
			for (int i = 0; i < length; i++) {
				UnpaidFeeVoRes feeVoRes = selectedFeeVos.get(i);
				accessVisitNo = feeVoRes.getAccessVisitNo();

				BaseJSONObject json = new BaseJSONObject();
				json.put("costId", feeVoRes.getCostId());
				json.put("accUnpaidFeeId", feeVoRes.getAccUnpaidFeeId());
				json.put("fb1", feeVoRes.getFb1());
				feesJsonArray.put(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SelfpayRequestManager.getSelfpayDetailRes(mParent, hosId, patId, pcId, feesJsonArray, patCardType, patCardNo, isPush, accessVisitNo, medInsFlag, new IHttpRequestListener<SelfPayDetailRes>() {

			@Override
			public void onSuccess(SelfPayDetailRes data, List<SelfPayDetailRes> dataList, String html) {
				// A null body is treated the same as a failed request.
				if (data != null) {
					doSuccessEvent(data.getHtmlTemplate());
				} else {
					doFailEvent();
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent();
			}
		});
	}

	private void doSuccessEvent(String htmlTemplate) {
		{
			// The host learns the outcome before the fragment switches views.
			if (mParent instanceof IDetailResResponeListener) {
				((IDetailResResponeListener) mParent).onResponse(true);
			}
			endProgress();
			setViewByStatus(SUCCESS_VIEW);
			// With an empty template the success view is shown but nothing is loaded into the web
			// view.
			if (!Handler_String.isEmpty(htmlTemplate)) {
				selfpayTvContent.loadDataWithBaseURL(null, htmlTemplate);
			}
			// The hint dialog opens after the page content, so it sits over the detail.
			showUnPayableDialog();
		}
	}

	/**
	 * @方法功能说明：展示后台定义的不可缴费提示的模态对话框
	 * @参数：
	 * @返回值：void
	 */
	private void showUnPayableDialog() {
		// Only the first fee with a non-empty hint gets a dialog, because of the break. The dialog
		// can't be cancelled, so it closes only through its OK button.
		if (!Handler_Verify.isListTNull(selectedFeeVos)) {
			Iterator<UnpaidFeeVoRes> iterator = selectedFeeVos.iterator();
			while (iterator.hasNext()) {
				UnpaidFeeVoRes selectedFeeVo = iterator.next();
				String hintInfo = selectedFeeVo.getHintInfo();
				if (!TextUtils.isEmpty(hintInfo)) {
					MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
					builder.theme(Theme.LIGHT);
					builder.cancelable(false);
					builder.content(hintInfo);
					builder.positiveText(R.string.wellebex_dialog_ok);
					builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
					builder.show();
					break;
				}
			}
		}
	}

	/**
	 * 
	 * @方法功能说明：详情请求失败处理
	 * 
	 */
	private void doFailEvent() {
		if (mParent instanceof IDetailResResponeListener) {
			((IDetailResResponeListener) mParent).onResponse(false);
		}
		endProgress();
		// setViewByStatus returns the fail view. Tapping it restarts loadDetailHttp, progress
		// indicator included.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				loadDetailHttp();
			}
		});
	}

	@Override
	public void onDestroy() {
		// The web view is destroyed before the parent's onDestroy runs.
		selfpayTvContent.onDestroy();// 销毁该控件里面的webview
		super.onDestroy();
	}
}
