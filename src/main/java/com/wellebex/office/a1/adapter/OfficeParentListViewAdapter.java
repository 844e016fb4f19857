/*
 * Feeds a list of first-level office categories to a list view and shows each category's name. The
 * row at the selected index gets the primary text color on white, and every other row gets the
 * other color pair. setSelectedPosition moves that index and redraws the list, and
 * getSelectedOffName reads the name at that index through getItemText.
 */
package com.wellebex.office.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.hospital.HosOfficeParentRes;

import java.util.List;

/**
 * 一级科室(科室分类)列表适配器，选中项高亮
 */
public class OfficeParentListViewAdapter extends BaseAdapter {

	private Context context;
	private List<HosOfficeParentRes> parentList;
	/**
	 * Starts at 0, so the first row is highlighted before any call to setSelectedPosition. It is
	 * never checked against the list size, and getItemText throws for an index outside the list.
	 */
	private int selectedPosition;

	/**
	 * @param regCaller 挂号来源(科室分类列表各来源相同)
	 */
	public OfficeParentListViewAdapter(Context context, List<HosOfficeParentRes> parentList, int regCaller) {
		this.context = context;
		this.parentList = parentList;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * 指定位置的科室分类名称
	 */
	public String getItemText(int position) {
		return parentList.get(position).getCateValue();
	}

	/**
	 * 选中的科室分类名称
	 */
	public String getSelectedOffName() {
		return getItemText(selectedPosition);
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows, so the list view never asks getView for an item.
		return parentList == null ? 0 : parentList.size();
	}

	@Override
	public HosOfficeParentRes getItem(int position) {
		return parentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView == null
				? LayoutInflater.from(context).inflate(R.layout.wellebex_item_doctor_text_a1, parent, false) : convertView);
		textView.setText(getItemText(position));
		boolean selected = position == selectedPosition;
		// Both colors are set on every row, so a recycled view never keeps the highlight of the
		// row it showed before.
		textView.setTextColor(context.getResources().getColor(selected ? R.color.wellebex_app_color_primary : R.color.wellebex_app_color_87_black));
		textView.setBackgroundResource(selected ? R.color.white : R.color.wellebex_app_color_bg);
		return textView;
	}
}
