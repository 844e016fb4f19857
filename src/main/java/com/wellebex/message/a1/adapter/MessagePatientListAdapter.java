/*
 * Adapter showing one TextView row per patient, with the patient's name in it. The row at the
 * chosen position is marked selected so its selectors highlight it. The selection is held here,
 * and setting it redraws every row.
 */
package com.wellebex.message.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.List;

/**
 * 我的医生：就诊人下拉列表，选中项高亮
 */
public class MessagePatientListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PatientRes> patientList;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int selectedPosition = -1;

	public MessagePatientListAdapter(Context context, List<PatientRes> patientList) {
		this.context = context;
		this.patientList = patientList;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return patientList.size();
	}

	@Override
	public PatientRes getItem(int position) {
		return patientList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; the root of the inflated layout must be a TextView
		// for the cast to work.
		TextView textView = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.wellebex_item_onlinetreat_select_a1, null));
		textView.setText(getItem(position).getPatName());
		// Set on every bind, so a recycled row never keeps the highlight of another position.
		textView.setSelected(position == selectedPosition);
		return textView;
	}
}
