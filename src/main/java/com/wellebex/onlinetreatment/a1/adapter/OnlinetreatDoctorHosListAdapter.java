/*
 * Lists hospitals by name for a dropdown and marks the row at selectedPosition through the view's
 * selected state, which the item layout can style.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.hospital.HosListRes;

import java.util.List;

/**
 * 医生列表筛选：医院下拉列表，选中项高亮
 */
public class OnlinetreatDoctorHosListAdapter extends BaseAdapter {

	private final List<HosListRes> hosList;
	/**
	 * The value -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public OnlinetreatDoctorHosListAdapter(List<HosListRes> hosList) {
		this.hosList = hosList;
	}

	public void setSelectedPosition(int selectedPosition) {
		// This does not call notifyDataSetChanged, so the caller must refresh the list before the
		// highlight moves.
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return hosList.size();
	}

	@Override
	public HosListRes getItem(int position) {
		return hosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: View.inflate(parent.getContext(), R.layout.wellebex_item_onlinetreat_select_a1, null));
		textView.setText(getItem(position).getName());
		// Recycled views are reset here as well, so an old selection never sticks to another row.
		textView.setSelected(position == selectedPosition);
		return textView;
	}
}
