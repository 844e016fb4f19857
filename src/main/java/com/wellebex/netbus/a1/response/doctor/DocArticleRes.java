/*
 * Holds a doctor's articles and their count; total is an Integer, so it is null rather than 0 when
 * unset, and unboxing it then throws.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生文章列表
 */
public class DocArticleRes {

	// 文章总数
	private Integer total;
	// 文章列表
	private List<DocArticleItemRes> list;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<DocArticleItemRes> getList() {
		return list;
	}

	public void setList(List<DocArticleItemRes> list) {
		this.list = list;
	}
}
