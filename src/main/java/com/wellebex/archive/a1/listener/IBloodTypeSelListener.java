package com.wellebex.archive.a1.listener;

/**
 * 血型选择回调
 */
public interface IBloodTypeSelListener {

	/**
	 * 选中血型
	 */
	void onSelected(String bloodType);
}
