/*
 * Holds one page of doctor reviews and the overall review count; total reads 0 and list stays null
 * until they are set.
 */
package com.wellebex.netbus.a1.response.comment;

import java.util.List;

/**
 * 医生评价分页列表
 */
public class DocCommentListRes {

	// 评价列表
	private List<DocCommentRes> list;
	// 总条数
	private int total;

	public List<DocCommentRes> getList() {
		return list;
	}

	public void setList(List<DocCommentRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
