/*
 * Fills the wheel with one formatted entry per day of a given month, and rebuilds it when
 * refreshAdapter receives a new year or month.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;

import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日滚轮：按年、月给出当月的天数，每项按format显示，如"%02d日"
 */
public class DateWheelAdapter extends MultiWheelBaseAdapter<String> {

	private String format;

	/**
	 * @param monthIndex 月份下标，0为1月
	 */
	public DateWheelAdapter(Context context, int year, int monthIndex, String format) {
		super(context);
		this.format = format;
		refreshAdapter(year, monthIndex);
	}

	/**
	 * 年或月改变后重建日期，如2024年2月为29天
	 *
	 * @param monthIndex 月份下标，0为1月
	 */
	public void refreshAdapter(int year, int monthIndex) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, and day 1 keeps the lenient Calendar from rolling
		// into the next month. getActualMaximum then gives 28 to 31; e.g. year 2023 with
		// monthIndex 1 gives 28.
		calendar.clear();
		calendar.set(year, monthIndex, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> values = new ArrayList<String>();
		for (int day = 1; day <= days; day++) {
			// E.g. "%02d" with day 5 gives "05".
			values.add(String.format(format, day));
		}
		setDataList(values);
	}
}
