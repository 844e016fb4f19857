/*
 * Callbacks for a request's start, its success flag, and three prices: register, common and
 * expert.
 */
package com.wellebex.bridge.listener;

public interface IDetailResResponeListener {
	void onRequest();
	void onResponse(boolean isResponseSuccess);
	void prices(double registerPrice, double commonPrice, double expertPrice);
}
