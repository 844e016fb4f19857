package com.wellebex.user.a1.listener;

import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;

/**
 * 省市区选择监听
 */
public interface IProvinceCityAreaListener {

	/**
	 * @param resultData 依次为省、市、区县，某级没有时为null
	 */
	void onSelected(ProviceCityAreaStreetEntity[] resultData);
}
