/*
 * Starts with no data until setDataList fills it, and keeps the inherited empty onChanged, so it
 * never touches other wheels.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;

import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;

/**
 * 单独的文字滚轮，不与其它滚轮联动
 */
public class SingleWheelAdapter extends MultiWheelBaseAdapter<String> {

	public SingleWheelAdapter(Context context) {
		super(context);
	}
}
