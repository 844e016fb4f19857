/*
 * Shows or hides the corner image on function buttons by the start and end times on each button's
 * menu item. putCornerMark records the button and item, then applies the current time at once. A
 * mark only changes when refreshCornerMarks runs again over every recorded pair. clearCornerMark
 * drops the records but leaves loaded images on the views.
 */
package com.wellebex.main.a1.utils;

import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能按钮角标：在角标开始、结束时间之间显示角标图片，之外隐藏
 */
public class CornerMarkUtil {

	/**
	 * Keeps insertion order, so refresh walks buttons in the order they were put; putting the same
	 * view again replaces its item.
	 */
	private Map<FunctionView, NaviMenuRes> cornerMarks = new LinkedHashMap<>();

	/**
	 * 记录按钮的角标并按当前时间显示
	 */
	public void putCornerMark(FunctionView functionView, NaviMenuRes item) {
		cornerMarks.put(functionView, item);
		showCornerMark(functionView, item);
	}

	/**
	 * 清除记录的角标
	 */
	public void clearCornerMark() {
		cornerMarks.clear();
	}

	/**
	 * 按当前时间刷新全部角标
	 */
	public void refreshCornerMarks() {
		for (Map.Entry<FunctionView, NaviMenuRes> entry : cornerMarks.entrySet()) {
			showCornerMark(entry.getKey(), entry.getValue());
		}
	}

	private void showCornerMark(FunctionView functionView, NaviMenuRes item) {
		long now = System.currentTimeMillis();
		// A blank start or end leaves that side open, and both bounds are inclusive: with start
		// 1000 ms and end 2000 ms, now 1000 and now 2000 both show the mark, and now 2001 hides
		// it.
		boolean started = Handler_String.isBlank(item.getMinImgStime())
				|| Handler_Time.getInstance(item.getMinImgStime()).getTimeInMillis() <= now;
		boolean notEnded = Handler_String.isBlank(item.getMinImgEtime())
				|| now <= Handler_Time.getInstance(item.getMinImgEtime()).getTimeInMillis();
		// Outside the window an empty string is passed in place of the image.
		functionView.loadCornerMark(started && notEnded ? item.getMinImg() : "");
	}
}
