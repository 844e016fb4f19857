/*
 * Lists the doctor sort options in a dropdown. The row at selPosition gets the primary colour and
 * all other rows the 87% black colour. Rows reuse convertView when one is available.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.doctor.a1.contants.DoctorContants;

/**
 * 医生列表排序方式下拉列表适配器，选中项以主题色显示
 */
public class DoctorSortTypeAdapter extends ArrayAdapter<DoctorContants.DocSortType> {

	/**
	 * Defaults to 0, so the first option is highlighted until setSelPosition is called; setting it
	 * redraws all rows.
	 */
	private int selPosition;

	public DoctorSortTypeAdapter(Context context) {
		super(context, R.layout.wellebex_item_doctor_text_a1);
	}

	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView == null
				? LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_doctor_text_a1, parent, false) : convertView);
		textView.setText(getItem(position).getSortName());
		textView.setTextColor(getContext().getResources().getColor(position == selPosition
				? R.color.wellebex_app_color_primary : R.color.wellebex_app_color_87_black));
		return textView;
	}
}
