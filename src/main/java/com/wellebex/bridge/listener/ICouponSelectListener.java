/*
 * Callback that receives the view tapped when a coupon is chosen.
 */
package com.wellebex.bridge.listener;

import android.view.View;

public interface ICouponSelectListener {
	
	void onSelected(View view);

}
