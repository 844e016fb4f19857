package com.wellebex.doctor.a1.listener;

import com.wellebex.netbus.a1.response.doctor.DocListRes;

/**
 * 医生列表Item点击回调
 */
public interface DoctorListItemOnClickListener {

	/**
	 * @param doctorRes 选中的医生
	 * @param schDates  选中的出诊日期(JSON数组字符串)，未选为null
	 * @param hosDistId 院区ID，无则为null
	 */
	void onItemClick(DocListRes doctorRes, String schDates, Long hosDistId);
}
