/*
 * A GridView that sizes itself to show every row instead of scrolling.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部项、自身不滚动的GridView，用于放在可滚动的页面或对话框中
 */
public class CustomGridview extends GridView {

	public CustomGridview(Context context) {
		super(context);
	}

	public CustomGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The size Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, with the
	 * top two bits holding the mode; with AT_MOST the grid takes the height of all its rows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，所有行都显示出来
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
