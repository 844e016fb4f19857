/*
 * Fills the wheel with every integer from minValue to maxValue inclusive, each passed through
 * format.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;

import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮：minValue到maxValue，每项按format显示，如"%d年"
 */
public class NumericWheelAdapter extends MultiWheelBaseAdapter<String> {

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		List<String> values = new ArrayList<String>();
		// A minValue above maxValue leaves the list empty; 2020 to 2022 with "%d" gives three
		// entries.
		for (int value = minValue; value <= maxValue; value++) {
			values.add(String.format(format, value));
		}
		setDataList(values);
	}
}
