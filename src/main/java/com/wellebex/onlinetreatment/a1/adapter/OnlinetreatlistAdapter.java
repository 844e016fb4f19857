/*
 * Lists offices or doctor types by YunSectName for a dropdown and marks one row as selected.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;

import java.util.List;

/**
 * 医生列表筛选：科室、医生类型下拉列表，选中项高亮
 */
public class OnlinetreatlistAdapter extends BaseAdapter {

	private final List<OnlineYunsectListRes> list;
	/**
	 * The selected row index, where -1, the start value, marks none. The getView parameter has the
	 * same name, which is why getView compares against this.position.
	 */
	private int position = -1;

	public OnlinetreatlistAdapter(List<OnlineYunsectListRes> list) {
		this.list = list;
	}

	public void setPosition(int position) {
		// There is no redraw here, so the caller must refresh the list to show the change.
		this.position = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OnlineYunsectListRes getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: View.inflate(parent.getContext(), R.layout.wellebex_item_onlinetreat_select_a1, null));
		textView.setText(getItem(position).getYunSectName());
		textView.setSelected(position == this.position);
		return textView;
	}
}
