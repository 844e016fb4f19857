/*
 * Event that carries only the selected tab's position; with no setter, the value is fixed at
 * construction.
 */
package com.wellebex.report.a1.entity.event;

/**
 * 报告列表Tab初始化事件：选中的Tab位置，对应Tab的列表首次加载
 */
public class ReportTabInitEvent {

	private int position;

	public ReportTabInitEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
