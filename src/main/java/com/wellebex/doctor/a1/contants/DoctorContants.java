/*
 * Holds doctor module constants; DocSortType pairs each sort option's request code with the name
 * shown in the sort dropdown.
 */
package com.wellebex.doctor.a1.contants;

/**
 * 医生模块常量
 */
public class DoctorContants {

	/**
	 * 医生列表排序类型
	 */
	public enum DocSortType {

		Complex(1, "综合排序"), RegMost(2, "预约最多");

		private int code;
		private String sortName;

		DocSortType(int code, String sortName) {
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
}
