/*
 * A GridView that grows to its full content height. It carries a flag that the image adapter reads
 * to decide whether the add cell shows its hint.
 */
package com.wellebex.onlinetreatment.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 病情图片网格：高度随内容展开（放在可滚动页面中），可设置添加格是否显示提示文字
 */
public class DiseaseImageGridView extends GridView {

	private boolean canShowHintView = true;

	public DiseaseImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid measure every row. The shift keeps the
		// value inside the bits MeasureSpec keeps for the size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public boolean isCanShowHintView() {
		return canShowHintView;
	}

	public void setCanShowHintView(boolean canShowHintView) {
		this.canShowHintView = canShowHintView;
	}
}
