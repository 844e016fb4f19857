/*
 * Lets a fragment fetch the host Activity's title TextView.
 */
package com.wellebex.bridge.listener;

import android.widget.TextView;

/**
 * 由宿主Activity提供标题控件，供Fragment设置标题
 */
public interface IBundleTitleViewListener {

	TextView bundleTitleView();
}
