/*
 * Backs a dropdown of patients with its own copy of the given list, showing each row as one
 * TextView with the patient name. The row at selectedPosition is marked selected; selectedPosition
 * starts at -1, so no row is highlighted until it is set.
 */
package com.wellebex.archive.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案：就诊人下拉列表，选中项高亮
 */
public class PatientListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PatientRes> patientList = new ArrayList<>();
	private int selectedPosition = -1;

	public PatientListAdapter(Context context, List<PatientRes> patientList) {
		this.context = context;
		addPatientData(patientList);
	}

	/**
	 * 设置就诊人列表（替换原有数据）
	 */
	public void addPatientData(List<PatientRes> list) {
		// Replaces the contents rather than appending; a null list leaves the adapter empty. The
		// caller must call notifyDataSetChanged for a shown list to refresh.
		patientList.clear();
		if (list != null) {
			patientList.addAll(list);
		}
	}

	public void clearPatData() {
		patientList.clear();
		selectedPosition = -1;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
		// The item layout's root must be a TextView, because both recycled and freshly inflated
		// views are cast to it directly.
		TextView textView = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.wellebex_item_onlinetreat_select_a1, null));
		textView.setText(getItem(position).getPatName());
		// Only the row equal to selectedPosition is selected; -1, or any index past the end,
		// matches no row.
		textView.setSelected(position == selectedPosition);
		return textView;
	}
}
