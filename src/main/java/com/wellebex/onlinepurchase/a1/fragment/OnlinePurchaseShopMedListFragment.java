/*
 * Shows one matched prescription as a list of drug entries, with a provider header above it and a
 * buy-now footer below it. initLayout first loads the prescription from the fragment arguments and
 * the patient and prescription ids from the host activity's intent; only if that succeeds does it
 * build the header, the footer and then the adapter. The header and the list both read druggist,
 * so that field must be set before either is built. The footer button starts the settlement screen
 * and passes along the same prescription and both ids.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.adapter.DrugListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 在线购药药品列表界面
 */
public class OnlinePurchaseShopMedListFragment extends WellebexBaseFragment implements View.OnClickListener {

	/**处方药品*/
	private OnlinePurchaseOltDrugMatchRes druggist;
	/**人员身份id*/
	private long patId;
	/**处方id*/
	private long pcId;
	/**药店列表*/
	@InjectView
	private ListView shopListLv;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_shop_med_list_a1;
	}

	@Override
	protected void initLayout() {
		// If the data cannot be loaded, the list is left with no header, no footer and no adapter.
		if(getInitData()){
			// 添加ListView头尾
			addHeaderViewToListView();
			// The header and footer are added before setAdapter in initShopListView; older
			// ListView versions reject addHeaderView once an adapter has been set.
			addBuyButtonToListView();
			
			// 初始化列表视图
			initShopListView();
		}
	}

	/**
	 * 获取初始化数据
	 * @return true：初始化数据成功， false：初始化数据失败
	 */
	private boolean getInitData() {
		boolean result = false;
		
		// The prescription comes from this fragment's own arguments, but the two ids come from the
		// parent activity's intent. Both must be present; otherwise the method returns false.
		Intent paramsIntent = mParent.getIntent();
		if(paramsIntent != null) {
			Bundle bundle = getArguments();
			if(bundle != null) {
				druggist = bundle.getParcelable("druggist");
				// An id missing from the intent becomes -1. That value is still forwarded to
				// settlement in onClick.
				pcId = paramsIntent.getLongExtra("pcId", -1);
				patId = paramsIntent.getLongExtra("patId",  -1);
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * 初始化商铺列表视图
	 */
	private void initShopListView() {
		// 药品图像显示选项
		DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading
				, R.drawable.wellebex_onlinepurchase_default_drug
				, R.drawable.wellebex_onlinepurchase_default_drug);
		
		// 药店列表
		ArrayList<OnlinePurchaseMatchResultRes> psIds = druggist.getPsIds();
		
		// 设置适配器
		DrugListAdapter<OnlinePurchaseMatchResultRes> adapter = new DrugListAdapter<OnlinePurchaseMatchResultRes>(options, psIds, DrugItemViewType.None);
		// Each item in psIds becomes one row. The header and footer added earlier wrap around
		// these rows.
		shopListLv.setAdapter(adapter);
	}

	/**
	 * ListView添加头
	 */
	private void addHeaderViewToListView() {
		// 添加头视图
		View headerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_headerview_onlinepurchase_shop_med_list_a1, null);
		shopListLv.addHeaderView(headerView);
		
		// 初始化头
		final TextView providerTxt = (TextView)headerView.findViewById(R.id.providerTxt);
		final View greenLineView = headerView.findViewById(R.id.greenLineView);
		
		String dpName = druggist.getDpName();
		// A null or empty provider name is formatted as an empty string, so the text never shows
		// "null".
		String providerHint = String.format(getString(R.string.wellebex_onlinepurchase_drug_provider_format), Handler_String.isEmpty(dpName) ? "" : dpName);
		providerTxt.setText(providerHint);
		
		// The green bar is one hundredth of the screen width wide and as tall as the provider
		// text. For example, a 1080 px wide screen gives a 10 px bar.
		DisplayMetrics metric = new DisplayMetrics();
		mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		// The text view is measured by hand because it has not been laid out yet, so
		// getMeasuredHeight would otherwise return 0.
		providerTxt.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int height = providerTxt.getMeasuredHeight();
		greenLineView.setLayoutParams(new LinearLayout.LayoutParams(width / 100, height));
	}
	
	/**
	 * ListView添加尾
	 */
	private void addBuyButtonToListView() {
		// 添加尾视图
		View footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_footerview_onlinepurchase_buy_button_a1, null);
		shopListLv.addFooterView(footerView);
		
		// 立即购买按钮
		RoundCornerButton buyNowBtn = (RoundCornerButton)footerView.findViewById(R.id.roundCornerBtnGreen);
		buyNowBtn.setButtonText(getString(R.string.wellebex_onlinepurchase_buy_now_hint));
		buyNowBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The settlement screen gets the same prescription object and ids this fragment received,
		// with no changes.
		Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_SETTLEMENT_A1.val());
		intent.putExtra("druggist", druggist);
		intent.putExtra("patId", patId);
		intent.putExtra("pcId", pcId);
		startActivity(intent);
	}
}
