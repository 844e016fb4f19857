/*
 * Row for one report sheet. createView inflates the row once and wires its click, and showData
 * binds the name, department and check date each time the row is reused. It also records the item,
 * so a click reports the sheet the row shows now.
 */
package com.wellebex.report.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.report.a1.listener.IReportItemOnClickListener;

/**
 * 报告单列表项：报告名称、科室、检查日期
 */
public class ReportListViewHolder extends ViewHolderBase<ReportSheetRes> {

	private final IReportItemOnClickListener listener;
	private TextView itemTvName;
	private TextView itemTvDept;
	private TextView itemTvDate;
	/**
	 * Reassigned on every showData, so a recycled row's click refers to its latest item; null
	 * before the first bind.
	 */
	private ReportSheetRes itemRes;

	public ReportListViewHolder(IReportItemOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_report_list_a1, null);
		itemTvName = (TextView) view.findViewById(R.id.itemTvName);
		itemTvDept = (TextView) view.findViewById(R.id.itemTvDept);
		itemTvDate = (TextView) view.findViewById(R.id.itemTvDate);
		view.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onClickItem(itemRes);
			}
		});
		return view;
	}

	@Override
	public void showData(int position, ReportSheetRes itemData, View convertView) {
		itemRes = itemData;
		itemTvName.setText(itemData.getSheetName());
		itemTvDept.setText(itemData.getDeptName());
		itemTvDate.setText(itemData.getCheckDate());
	}
}
