/*
 * Shows second-level consult offices by name from the adapter's own list and highlights one row
 * through the selected state.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊科室选择：二级科室列表，选中项高亮
 */
public class OnlinetreatOfficeSelectChildListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The adapter owns this list. refreshAdapter copies the given items in, so later changes to
	 * the caller's list do not reach the adapter.
	 */
	private final List<OnlineSectRes> sects = new ArrayList<OnlineSectRes>();
	private int selectedPosition = -1;

	public OnlinetreatOfficeSelectChildListAdapter(Context context) {
		this.context = context;
	}

	public void refreshAdapter(List<OnlineSectRes> sections) {
		sects.clear();
		// A null argument leaves the list empty instead of keeping the old items.
		if (sections != null) {
			sects.addAll(sections);
		}
		notifyDataSetChanged();
	}

	public void selectPosition(int selectedPosition) {
		// The index is not reset when refreshAdapter swaps the data. After a swap it points at the
		// same row number in the new list.
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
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
		textView.setText(getItem(position).getName());
		// The selected state is set on every row, so a recycled view drops any highlight it had.
		textView.setSelected(position == selectedPosition);
		return textView;
	}
}
