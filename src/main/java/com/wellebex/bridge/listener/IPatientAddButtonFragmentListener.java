/*
 * Lets the host wire the add-patient button's click handler and pass it the current patient count.
 */
package com.wellebex.bridge.listener;

import android.view.View;

/**
 * 添加就诊人按钮Fragment：宿主设置点击监听和已有就诊人数
 */
public interface IPatientAddButtonFragmentListener {

	void setClickListener(View.OnClickListener listener);

	void setPatientCount(int patientCount);
}
