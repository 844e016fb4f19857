package com.wellebex.register.a1.listener;

import com.wellebex.netbus.a1.response.register.RegRecordItemRes;
import com.wellebex.register.a1.contants.RegContants;

/**
 * 预约记录子Item的点击回调
 */
public interface IRegRecordItemOnClickListener {

	/**
	 * @param itemData  点击的记录
	 * @param position  位置
	 * @param clickType 点击的控件类型
	 */
	void onClickItem(RegRecordItemRes itemData, int position, RegContants.RegRecordOnClickType clickType);
}
