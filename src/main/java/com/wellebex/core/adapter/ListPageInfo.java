/*
 * Holds paging state shared between PagedListDataModel, which updates the package-private fields
 * directly, and PagedListViewDataAdapter, which reads the list.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据：已加载的数据、每页条数、当前页（从1开始，0为未加载）和是否还有下一页
 *
 * @param <T> 数据类型
 */
public class ListPageInfo<T> {

	/** 始终是同一个列表对象，刷新时清空重填 */
	final List<T> dataList = new ArrayList<>();
	final int numPerPage;
	int page;
	/**
	 * False until a first result is recorded.
	 */
	boolean hasMore;

	public ListPageInfo(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * 已加载的条数
	 */
	public int getListLength() {
		return dataList.size();
	}
}
