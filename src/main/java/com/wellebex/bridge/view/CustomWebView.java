/*
 * Wraps a WebView that has JavaScript and DOM storage on, with a full-size failure TextView
 * stacked above it. The WebView's client is a WellebexWebViewClient subclass that shows the
 * failure view on a load error when useFailView is set; tapping that view hides it and reloads.
 * loadNorUrl sends the headers from setHeader, and onDestroy releases the client and the WebView.
 */
package com.wellebex.bridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebViewClient;

import java.util.Map;

/**
 * 网页控件：内含WebView，页面内的链接由WellebexWebViewClient带请求头加载，网页可通过
 * WellebexJavascriptInterface调用原生功能；开启失败页时加载出错显示失败提示，点击重新加载。
 */
public class CustomWebView extends FrameLayout {

	private WebView webView;
	private TextView failView;
	private WellebexWebViewClient webViewClient;
	/** 加载网页时带的请求头 */
	private Map<String, String> header;
	/**
	 * False by default, so load errors leave the page showing unless setUseFailView(true) is
	 * called first.
	 */
	private boolean useFailView;

	public CustomWebView(Context context) {
		this(context, null);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		WellebexJavascriptInterface javascriptInterface = new WellebexJavascriptInterface();
		webView.addJavascriptInterface(javascriptInterface, WellebexJavascriptInterface.NAME);
		webViewClient = new WellebexWebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// useFailView is read when the error arrives, so changing it affects only later
				// errors.
				if (useFailView) {
					failView.setVisibility(View.VISIBLE);
				}
			}
		};
		webViewClient.setContext(context);
		webViewClient.setCustomWebView(this);
		webViewClient.setJavascriptInterface(javascriptInterface);
		webView.setWebViewClient(webViewClient);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Added after the WebView, so in the FrameLayout it draws on top; its opaque white
		// background hides the page while it is visible.
		failView = new TextView(context);
		failView.setGravity(Gravity.CENTER);
		failView.setText(R.string.wellebex_bridge_web_fail_hint);
		failView.setBackgroundColor(0xFFFFFFFF);
		failView.setVisibility(View.GONE);
		failView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				failView.setVisibility(View.GONE);
				webView.reload();
			}
		});
		addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 加载出错时是否显示失败提示
	 */
	public void setUseFailView(boolean useFailView) {
		this.useFailView = useFailView;
	}

	/**
	 * 设置加载网页时带的请求头
	 */
	public void setHeader(Map<String, String> header) {
		this.header = header;
	}

	/**
	 * 显示一段HTML
	 */
	public void loadDataWithBaseURL(String baseUrl, String data) {
		failView.setVisibility(View.GONE);
		webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
	}

	/**
	 * 带请求头加载网页
	 */
	public void loadNorUrl(String url) {
		// Each new page or HTML load hides a failure hint left from an earlier error; loadUrl
		// below does not hide it.
		failView.setVisibility(View.GONE);
		if (header == null) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(url, header);
		}
	}

	/**
	 * 直接加载地址，如执行"javascript:"脚本
	 */
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public void reload() {
		failView.setVisibility(View.GONE);
		webView.reload();
	}

	/**
	 * 页面销毁时释放WebView
	 */
	public void onDestroy() {
		// The client is released first, then loading stops and the WebView is detached before
		// destroy(). The other methods still use the destroyed WebView, so call none of them
		// afterwards.
		webViewClient.onDestroy();
		webView.stopLoading();
		removeView(webView);
		webView.destroy();
	}
}
