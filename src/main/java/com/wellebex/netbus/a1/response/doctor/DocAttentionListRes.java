/*
 * Holds one page of followed doctors with the overall count; total reads 0 and list stays null
 * until they are set.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 关注医生分页列表
 */
public class DocAttentionListRes {

	// 关注医生列表
	private List<DocAttentionRes> list;
	// 总条数
	private int total;

	public List<DocAttentionRes> getList() {
		return list;
	}

	public void setList(List<DocAttentionRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
