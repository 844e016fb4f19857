/*
 * Loads a druggist's apiUrl into a WebView, taking the druggist from the "druggist" parcelable
 * argument. The host can route key presses through onKeyDown, so that Back steps through the web
 * history before leaving the page.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.listener.IOnlinePurchaseKeyDownListener;

/**
 * 网页药店界面：在网页中显示药店的收银地址(apiUrl)
 */
public class OnlinePurchaseShopMedHtmlFragment extends WellebexBaseFragment implements IOnlinePurchaseKeyDownListener {

	@InjectView
	private WebView shopMedWebView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_shop_med_html_a1;
	}

	@Override
	protected void initLayout() {
		Bundle bundle = getArguments();
		OnlinePurchaseOltDrugMatchRes druggist = bundle == null ? null : (OnlinePurchaseOltDrugMatchRes) bundle.getParcelable("druggist");
		// With no arguments, no druggist or no URL, the WebView stays blank. JavaScript and the
		// plain WebViewClient are set only when a page is loaded. The client keeps link navigation
		// inside this view instead of handing it to an outside browser.
		if (druggist != null && druggist.getApiUrl() != null) {
			shopMedWebView.getSettings().setJavaScriptEnabled(true);
			shopMedWebView.setWebViewClient(new WebViewClient());
			shopMedWebView.loadUrl(druggist.getApiUrl());
		}
	}

	/**
	 * 返回键先在网页中后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && shopMedWebView != null && shopMedWebView.canGoBack()) {
			shopMedWebView.goBack();
			return true;
		}
		// Returning false lets the host run its usual Back handling once there is no web history
		// left.
		return false;
	}
}
