/*
 * Grid of day cells, seven per row, starting at the first day of the range rather than at a
 * weekday. init fills days with midnight dates and clears the selection. A tap toggles that day in
 * selectedDates, refreshes the grid and reports the change to the listener. Every date is
 * normalised by dayOf, so Date.equals matches the same day in contains and remove.
 */
package com.wellebex.hospitalized.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择View：按周排列起始日期（含）到结束日期（不含）之间的每一天，点击一天即选中或取消选中
 */
public class CalendarPickerView extends GridView {

	/**
	 * 选择方式
	 */
	public enum SelectionMode {
		/** 可选多个日期，再点已选日期则取消（本View的选择方式） */
		MULTIPLE
	}

	/**
	 * 日期选中、取消选中的回调
	 */
	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/**
	 * 日期格子的修饰（如标记特殊日期）
	 */
	public interface CalendarCellDecorator {
		void decorate(TextView cellView, Date date);
	}

	/**
	 * init之后的链式设置
	 */
	public class FluentInitializer {

		public FluentInitializer inMode(SelectionMode mode) {
			return this;
		}

		/**
		 * 选中日期，须在可选范围内
		 */
		public FluentInitializer withSelectedDate(Date date) {
			// Normalised first so a date with a time of day still matches a stored midnight entry;
			// dates outside the range are ignored.
			Date day = dayOf(date);
			if (days.contains(day)) {
				selectedDates.add(day);
				dayAdapter.notifyDataSetChanged();
			}
			return this;
		}
	}

	private final List<Date> days = new ArrayList<Date>();
	/**
	 * Kept in the order days were picked; getSelectedDate returns the last entry.
	 */
	private final List<Date> selectedDates = new ArrayList<Date>();
	private List<CalendarCellDecorator> decorators;
	private OnDateSelectedListener dateSelectedListener;
	/**
	 * Cell label such as 3-5 for the fifth of March, with no leading zeros.
	 */
	private final SimpleDateFormat cellFormat = new SimpleDateFormat("M-d");
	private final BaseAdapter dayAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) convertView;
			if (cell == null) {
				cell = new TextView(parent.getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setMinHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_hospitalized_calendar_cell_height));
				cell.setBackgroundResource(R.drawable.wellebex_selector_hospitalized_calendar_cell);
			}
			Date day = days.get(position);
			cell.setText(cellFormat.format(day));
			// Selection is applied before the decorators, so a decorator sees, and may override,
			// the selected state and text.
			cell.setSelected(selectedDates.contains(day));
			if (decorators != null) {
				for (CalendarCellDecorator decorator : decorators) {
					decorator.decorate(cell, day);
				}
			}
			return cell;
		}
	};

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setAdapter(dayAdapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Date day = days.get(position);
				// remove reports whether the day was already selected: true means this tap
				// unselects it, false means it is added.
				boolean isUnselect = selectedDates.remove(day);
				if (!isUnselect) {
					selectedDates.add(day);
				}
				dayAdapter.notifyDataSetChanged();
				if (dateSelectedListener != null) {
					if (isUnselect) {
						dateSelectedListener.onDateUnselected(day);
					} else {
						dateSelectedListener.onDateSelected(day);
					}
				}
			}
		});
	}

	/**
	 * 设置日期范围并清空已选日期
	 *
	 * @param minDate 起始日期（含）
	 * @param maxDate 结束日期（不含）
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		days.clear();
		// Example: min on the 3rd at 15:00 and max on the 5th at 09:00 give the 3rd and 4th only.
		// A max on or before the min day leaves the grid empty. Calendar.add rolls over month and
		// year ends.
		selectedDates.clear();
		Calendar day = Calendar.getInstance();
		day.setTime(dayOf(minDate));
		Date end = dayOf(maxDate);
		while (day.getTime().before(end)) {
			days.add(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		dayAdapter.notifyDataSetChanged();
		return new FluentInitializer();
	}

	public void setDecorators(List<CalendarCellDecorator> decorators) {
		this.decorators = decorators;
		dayAdapter.notifyDataSetChanged();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.dateSelectedListener = listener;
	}

	/**
	 * 最近选中的日期，没有时为null
	 */
	public Date getSelectedDate() {
		// Returns the most recently added date; after that one is unselected, the one picked
		// before it.
		return selectedDates.isEmpty() ? null : selectedDates.get(selectedDates.size() - 1);
	}

	/**
	 * 当天零点
	 */
	private static Date dayOf(Date date) {
		// Uses the default time zone, so days are local calendar days.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
