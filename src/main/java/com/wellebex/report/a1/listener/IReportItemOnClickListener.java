package com.wellebex.report.a1.listener;

import com.wellebex.netbus.a1.response.report.ReportSheetRes;

/**
 * 报告列表项点击回调
 */
public interface IReportItemOnClickListener {

	/**
	 * 点击报告单，查看详情
	 */
	void onClickItem(ReportSheetRes itemRes);
}
