/*
 * Maps numeric fee-type codes to constants whose names are the display text. Codes 6 to 8 have no
 * constant, and looking them up returns null.
 */
package com.wellebex.selfpay.a1.enums;

/**
 * 待缴费用类型，名称即显示的文字
 */
public enum UnpaidFeeType {
	挂号(1),
	处方(2),
	检查(3),
	检验(4),
	治疗(5),
	其他(9);

	public int code;

	UnpaidFeeType(int code) {
		this.code = code;
	}

	// 根据类型码查找对应的类型，找不到时返回null
	public static UnpaidFeeType getUnpaidFeeTypeByCode(int code) {
		for (UnpaidFeeType type : UnpaidFeeType.values()) {
			if (code == type.code) {
				return type;
			}
		}
		return null;
	}
}
