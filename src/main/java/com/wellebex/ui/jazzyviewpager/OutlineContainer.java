/*
 * Wraps a single page view in a FrameLayout and adds no behaviour of its own.
 */
package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包住一个页面视图的容器：页面被包起来时，页面本身是它的第一个子视图
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
