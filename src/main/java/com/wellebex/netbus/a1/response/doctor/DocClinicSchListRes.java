/*
 * Holds one page of doctor schedule entries and the overall count as a long; total reads 0 and
 * list stays null until they are set.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生排班分页列表
 */
public class DocClinicSchListRes {

	// 排班列表
	private List<DocClinicSchRes> list;
	// 总条数
	private long total;

	public List<DocClinicSchRes> getList() {
		return list;
	}

	public void setList(List<DocClinicSchRes> list) {
		this.list = list;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
