/*
 * Holds one page of doctor list entries with the overall count; total reads 0 and list stays null
 * until they are set.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生分页列表
 */
public class DocListPageRes {

	// 医生列表
	private List<DocListRes> list;
	// 总条数
	private int total;

	public List<DocListRes> getList() {
		return list;
	}

	public void setList(List<DocListRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
