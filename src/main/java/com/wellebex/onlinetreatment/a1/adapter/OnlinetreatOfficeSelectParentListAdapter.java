/*
 * Shows first-level consult offices by Fname with two separate marks. currentSelectedPosition is
 * the group being browsed and gets a white background. selectedPosition is the group that holds
 * the chosen office and gets the selected text state. Both start at -1, and each setter redraws
 * the list.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;

import java.util.List;

/**
 * 会诊科室选择：一级科室列表。当前展开的一级科室加底色，已选科室所属的一级科室高亮文字
 */
public class OnlinetreatOfficeSelectParentListAdapter extends BaseAdapter {

	private final Context context;
	private final List<OnlineSectRes> sects;
	private int currentSelectedPosition = -1;
	private int selectedPosition = -1;

	public OnlinetreatOfficeSelectParentListAdapter(Context context, List<OnlineSectRes> sects) {
		this.context = context;
		this.sects = sects;
	}

	public void setCurrentSelectedPosition(int currentSelectedPosition) {
		this.currentSelectedPosition = currentSelectedPosition;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * 当前展开的一级科室名
	 */
	public String getSelectedOffName() {
		// Reads the browsed group, so setCurrentSelectedPosition must first set a valid index. At
		// -1 the list lookup throws.
		return getItem(currentSelectedPosition).getFname();
	}

	@Override
	public int getCount() {
		return sects.size();
	}

	@Override
	public OnlineSectRes getItem(int position) {
		return sects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.wellebex_item_onlinetreat_select_a1, null));
		textView.setText(getItem(position).getFname());
		textView.setSelected(position == selectedPosition);
		// Every row gets a background, white or the parent color, so a recycled view never keeps
		// an old mark.
		textView.setBackgroundResource(position == currentSelectedPosition ? android.R.color.white : R.color.wellebex_onlinetreat_office_parent_bg);
		return textView;
	}
}
