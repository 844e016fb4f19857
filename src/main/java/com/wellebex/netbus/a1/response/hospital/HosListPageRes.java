/*
 * Holds one page of hospital list results: the rows, a total count and a next-page flag, set and
 * read through plain accessors with no checks.
 */
package com.wellebex.netbus.a1.response.hospital;

import java.util.List;

/**
 * 医院分页列表
 */
public class HosListPageRes {

	// 医院列表
	private List<HosListRes> list;
	// 总条数
	private int total;
	// 是否有下一页
	private boolean hasNextPage;

	public List<HosListRes> getList() {
		return list;
	}

	public void setList(List<HosListRes> list) {
		this.list = list;
	}

	/**
	 * Primitive int, so it reads 0 until set.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
}
