/*
 * Renders one second-level office as a text row. createView keeps the inflated TextView so that
 * showData can fill it for whichever item is bound later.
 */
package com.wellebex.office.a1.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;

/**
 * 二级科室列表项：regCaller为1时优先显示云科室名称，否则显示医院科室名称
 */
public class OfficeChildListViewHolder extends ViewHolderBase<HosOfficeChildRes> {

	private final int regCaller;
	private TextView textView;

	public OfficeChildListViewHolder(int regCaller) {
		this.regCaller = regCaller;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		textView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_doctor_text_a1, null);
		return textView;
	}

	@Override
	public void showData(int position, HosOfficeChildRes itemData, View convertView) {
		String name = itemData.getDeptName();
		// With regCaller 1, a non-empty YunSectName replaces the dept name. For example, dept "A"
		// with an empty YunSectName still shows "A". Any other regCaller always shows the dept
		// name.
		if (regCaller == 1 && !TextUtils.isEmpty(itemData.getYunSectName())) {
			name = itemData.getYunSectName();
		}
		textView.setText(name);
	}
}
