package com.wellebex.doctor.a1.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 医院区县筛选控件的选择回调
 */
public interface IOnSpinnerItemSelectedListener {

	/**
	 * 医院列表选中
	 */
	void onItemSelected(AdapterView<?> parent, View view, int position, long id);

	/**
	 * 区县列表选中
	 */
	void onChildItemSelected(AdapterView<?> parent, View view, int position, long id);
}
