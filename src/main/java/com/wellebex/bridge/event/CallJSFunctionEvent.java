/*
 * Event naming the native function a web page asked for, plus an on/off flag. Both values are
 * fixed in the constructor and can only be read afterwards.
 */
package com.wellebex.bridge.event;

/**
 * 网页通过JS调用原生功能的事件（由WellebexJavascriptInterface发出）
 */
public class CallJSFunctionEvent {

	/** 网页调用的功能名，如CallShareBridgeHandler */
	private String functionName;
	/** 功能开关，如分享成功后是否领取优惠券 */
	private boolean active;

	public CallJSFunctionEvent(String functionName, boolean active) {
		this.functionName = functionName;
		this.active = active;
	}

	public String getFunctionName() {
		return functionName;
	}

	public boolean isActive() {
		return active;
	}
}
