/*
 * Each hospital sort option carries a request code starting at 1, so code is one more than
 * ordinal.
 */
package com.wellebex.hosinfo.a1.enums;

/**
 * 预约医院列表排序类型(顺序与排序单选按钮一致)
 */
public enum HosSortType {

	COMPLEX(1, "综合排序"), NEAREST(2, "离我最近"), REG_MOST(3, "预约最多");

	private int code;
	private String sortName;

	HosSortType(int code, String sortName) {
		this.code = code;
		this.sortName = sortName;
	}

	public int getCode() {
		return code;
	}

	public String getSortName() {
		return sortName;
	}
}
