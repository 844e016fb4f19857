/*
 * Bridges page script to native code by turning each callFunction call into a CallJSFunctionEvent
 * on the default EventBus.
 */
package com.wellebex.bridge.view.web;

import android.webkit.JavascriptInterface;

import com.wellebex.bridge.event.CallJSFunctionEvent;

import de.greenrobot.event.EventBus;

/**
 * 网页调用原生功能的接口，由CustomWebView以NAME注册到网页；每次调用作为CallJSFunctionEvent发出
 */
public class WellebexJavascriptInterface {

	/** 网页中访问本接口的对象名 */
	public static final String NAME = "wellebex";

	/**
	 * 网页调用原生功能，如wellebex.callFunction('CallShareBridgeHandler', false)
	 *
	 * @param functionName 功能名
	 * @param active       功能开关
	 */
	@JavascriptInterface
	public void callFunction(String functionName, boolean active) {
		// WebView calls this on one of its background threads, not the UI thread, so by default
		// subscribers receive the event on that thread.
		EventBus.getDefault().post(new CallJSFunctionEvent(functionName, active));
	}
}
