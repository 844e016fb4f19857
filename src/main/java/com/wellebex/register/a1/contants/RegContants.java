/*
 * SERVER_TIME is a mutable static string shared by every reader; the enum names which part of a
 * record was tapped.
 */
package com.wellebex.register.a1.contants;

/**
 * 挂号模块常量
 */
public class RegContants {

	/**
	 * 服务器当前时间(yyyy-MM-dd HH:mm:ss)，用于计算距就诊的天数
	 */
	public static String SERVER_TIME;

	/**
	 * 预约记录Item的点击类型
	 */
	public enum RegRecordOnClickType {
		ListItem, Cancel, Pay, Consultation, Praise
	}
}
