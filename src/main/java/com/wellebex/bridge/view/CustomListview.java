/*
 * A ListView that sizes itself to show every item instead of scrolling.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部项、自身不滚动的ListView，用于放在可滚动的页面中
 */
public class CustomListview extends ListView {

	public CustomListview(Context context) {
		super(context);
	}

	public CustomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The size Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, with the
	 * top two bits holding the mode; with AT_MOST the list takes the height of all its items.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，所有项都显示出来
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
