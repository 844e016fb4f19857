/*
 * Shows the drugs on one prescription for pickup at the hospital, with self-pay and insurance
 * totals and the hospital's pickup details. The ids come from the launching intent, then one
 * request by prescription id fills the drug list, the totals, the settlement button and the
 * hospital text. The paid flag from the response decides whether the pickup address is shown and
 * whether the button is enabled. Pressing the button starts the pay action with the ids and the
 * totals. The prescription, order and patient ids are saved to and restored from instance state.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseHosDrugInfoRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;
import com.wellebex.onlinepurchase.a1.viewholder.OnlinePurchaseHosListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 医院配药/取药界面
 */
public class OnlinePurchaseHosActivity extends WellebexBaseActivity{

	private List<PrescriptionDrugRes> drugInfoList;
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ListView shopListLv;
	@InjectView
	private TextView selfCostSumTxt;
	@InjectView
	private TextView healthCostSumTxt;
	@InjectView
	private Button settlementBtn;
	
	@InjectView
	private TextView hosNameTxt;
	@InjectView
	private TextView hosAddrTxt;
	@InjectView
	private TextView addrTxt;
	@InjectView
	private TextView remarkTxt;
	
	//处方单id
	private long pscriptId;
	//订单id
	private long pcId;
	private long patId;
	private long hosId;
	
	private String selfSum;
	private String healthSum;
	
	private ListViewDataAdapter<PrescriptionDrugRes> mAdapter;// 条目的adapter
	private DisplayImageOptions options;// 药品图片的option
	
	private boolean isPay; //是否已经缴费过
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_onlinepurchase_hos_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initWholeView();
		// getInitData is false only when there is no intent, and then no request is made.
		if (getInitData()) {
			getHosMedInfo();
		}
		
		settlementBtn.setOnClickListener(settlementClickListener);
	}
	
	/**
	 * Returns true whenever an intent exists, even without extras; any missing id stays -1.
	 */
	private boolean getInitData() {
		boolean isSuccess = false;
		Intent intent = getIntent();
		if (intent != null) {
			pscriptId = intent.getLongExtra("pscriptId", -1);
			pcId = intent.getLongExtra("pcId", -1);
			patId = intent.getLongExtra("patId", -1);
			hosId = intent.getLongExtra("hosId", -1);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	private void getHosMedInfo() {
		startProgress();
		OnlinepurchaseRequestManager.getHosMedInfo(this, pscriptId, new IHttpRequestListener<OnlinePurchaseHosDrugInfoRes>() {

			@Override
			public void onSuccess(OnlinePurchaseHosDrugInfoRes data, List<OnlinePurchaseHosDrugInfoRes> dataList,
					String html) {
				endProgress();
				// A null response gives the empty view. A response with an empty drug list still
				// gets the success view and hospital text, but showOtherView and setAdapter are
				// skipped. The totals stay null and the button keeps its layout state.
				if (data != null ) {
					setViewByStatus(SUCCESS_VIEW);
					// The flag must be set before showOtherView, which reads isPay() to pick the
					// button state.
					setPay(data.getIsPay());
					List<PrescriptionDrugRes> drugList = data.getDrugs();
					if (!Handler_Verify.isListTNull(drugList)) {
						drugInfoList = drugList;
						showOtherView();
						setAdapter();
					} 
					
					HosInfoRes hosInfo = data.getHosAddress();
					if (hosInfo != null) {
						hosNameTxt.setText(Handler_String.isNull(hosInfo.getName())? "" : hosInfo.getName());
						// The pickup address is visible only after payment; its text is set in
						// either case.
						if (isPay()) {
							hosAddrTxt.setVisibility(View.VISIBLE);
						} else {
							hosAddrTxt.setVisibility(View.GONE);
						}
						hosAddrTxt.setText(Handler_String.isNull(hosInfo.getDrugGetAddress()) ? "" : hosInfo.getDrugGetAddress());
						addrTxt.setText(Handler_String.isNull(hosInfo.getAddr()) ? "" : hosInfo.getAddr());
						remarkTxt.setText(Handler_String.isNull(hosInfo.getDrugGetNotice()) ? "" : hosInfo.getDrugGetNotice());
					}
					
					
				} else {
					setViewByStatus(EMPTY_VIEW);
				}
				
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				showMessage(errMsg);
				// Tapping the fail view reissues the same request for the same prescription id.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						getHosMedInfo();
					}
					
				});
			}
			
		});
	}
	
	private void showMessage(String message) {
		ToastUtil.showCustomToast(this, message);
	}
	
	/**
	 * Sums each drug's self-pay and insurance cost, skipping blank strings. A non-blank value that
	 * is not a number makes Double.parseDouble throw NumberFormatException. For example, self
	 * costs "12.5", "" and "3" sum to 15.5, which keepDecimal then formats to two places.
	 */
	private void showOtherView() {
		Double selfCost, healthCost;
		double selfSumTemp = 0d;
		double healthSumTemp = 0d;
		for (PrescriptionDrugRes drugInfo : drugInfoList) {
			selfCost = Handler_String.isBlank(drugInfo.getMedSelfCost()) ? null : Double.parseDouble(drugInfo.getMedSelfCost());
			if (selfCost != null) {
				selfSumTemp += selfCost;
			}
	
			healthCost = Handler_String.isBlank(drugInfo.getMedHealCost()) ? null : Double.parseDouble(drugInfo.getMedHealCost());
			if (healthCost != null) {
				healthSumTemp += healthCost;
			}

		}
		
		// If there is nothing to pay (sum 0) or it is already paid, the button shows the paid hint
		// and is disabled.
		if (selfSumTemp == 0d || isPay()) {
			settlementBtn.setText(R.string.wellebex_onlinepurchase_paid_hint);
			settlementBtn.setEnabled(false);
		} else {
			settlementBtn.setText(R.string.wellebex_onlinepurchase_pay_hint);
			settlementBtn.setEnabled(true);
		}
		
		//自费
		selfSum = Handler_String.keepDecimal(selfSumTemp, 2);
		String hint = getResources().getString(R.string.wellebex_money_unit_hint);
		String selfSumCh = hint + selfSum; 
		String selfHint = "自费：";
		int length = selfHint.length();
		// With the three-character label, black covers 0..3 and red covers from 3 to the end of
		// the currency unit plus the amount.
		SpannableString mmss = new SpannableString(selfHint + selfSumCh);
		mmss.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mmss.setSpan(new ForegroundColorSpan(Color.RED), length,
				length + selfSumCh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		selfCostSumTxt.setText(mmss);
		
		//医保
		healthSum = Handler_String.keepDecimal(healthSumTemp, 2);
		String healthSumCh = getResources().getString(R.string.wellebex_money_unit_hint) + healthSum;
		String healthHint = "医保：";
		// The insurance total is plain text with no colour spans.
		healthCostSumTxt.setText(healthHint + healthSumCh);
	}
	
	
	/**
	 * Image options are built first because every view holder the creator makes takes the options
	 * instance.
	 */
	private void setAdapter() {
		setupImageOptions();
		mAdapter = new ListViewDataAdapter<PrescriptionDrugRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<PrescriptionDrugRes>() {
			@Override
			public ViewHolderBase<PrescriptionDrugRes> createViewHolder(int position) {
				return new OnlinePurchaseHosListViewHolder(options);
			}
		});
		mAdapter.addDataList(drugInfoList);
		shopListLv.setAdapter(mAdapter);
	}
	
	/**
	 * Hands the formatted totals on as doubles. selfSum or healthSum is still null if
	 * showOtherView never ran, so 0 is sent.
	 */
	View.OnClickListener settlementClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_PAY_A1.val());
			intent.putExtra("pscriptId", pscriptId);
			// Sends pickup type "2" to the pay screen.
			intent.putExtra("drugGetType", "2");
			intent.putExtra("selfSumFee", selfSum == null ? 0d : Double.parseDouble(selfSum));
			intent.putExtra("healthSumFee", healthSum == null ? 0d : Double.parseDouble(healthSum));
			intent.putExtra("patId", patId);
			intent.putExtra("pcId", pcId);
			intent.putExtra("hosId", hosId);
			startActivity(intent);
		}
	};
	
	public boolean isPay() {
		return isPay;
	}

	public void setPay(boolean isPay) {
		this.isPay = isPay;
	}

	/**
	 * Drug images use RGB_565 and exact scaling, placeholders for loading, empty URI and failure,
	 * and caching in memory and on disk.
	 */
	private void setupImageOptions() {
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.wellebex_app_small_image_loading)
				.showImageForEmptyUri(R.drawable.wellebex_app_small_image_null)
				.showImageOnFail(R.drawable.wellebex_app_small_image_null)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// If the key is absent, getLong without a default yields 0, while the other two ids
		// default to -1.
		pscriptId = savedInstanceState.getLong("pscriptId");
		pcId = savedInstanceState.getLong("pcId", -1);
		patId = savedInstanceState.getLong("patId", -1);
		super.initBundle(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("pscriptId", pscriptId);
		outState.putLong("pcId", pcId);
		outState.putLong("patId", patId);
		super.onSaveInstanceState(outState);
	}
}
