package com.wellebex.register.a1.listener;

import com.wellebex.abs.param.BaseJSONObject;

/**
 * 挂号附加项选择完成回调
 */
public interface IRegOptionSelectListener {

	/**
	 * @param jsonObject 各组所选项(组值 -> 项值)
	 */
	void onSelected(BaseJSONObject jsonObject);
}
