package com.wellebex.district.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;

/**
 * 院区选择回调
 */
public interface IDistrictSelectListener {

	/**
	 * @param districtInfo 选中的院区
	 */
	void onSelectDistriceInfo(HosDistrictRes districtInfo);
}
