/*
 * Holds a doctor's notices and their count; total is an Integer that is null, not 0, until set.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生公告列表
 */
public class DocNoticeRes {

	// 公告总数
	private Integer total;
	// 公告列表
	private List<DocNoticeItemRes> list;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<DocNoticeItemRes> getList() {
		return list;
	}

	public void setList(List<DocNoticeItemRes> list) {
		this.list = list;
	}
}
