/*
 * Keeps its rows in its own ArrayList and serves them to ListViewDataAdapterBase through getCount
 * and getItem.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个数据列表的适配器
 *
 * @param <T> 数据类型
 */
public class ListViewDataAdapter<T> extends ListViewDataAdapterBase<T> {

	private final ArrayList<T> dataList = new ArrayList<>();

	/**
	 * 适配器自己的数据列表（同一个对象，随适配器的数据变化）
	 */
	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * 追加数据（不刷新视图）
	 */
	public void addDataList(List<T> list) {
		if (list != null) {
			dataList.addAll(list);
		}
	}

	/**
	 * 用新数据替换全部数据并刷新视图
	 */
	public void refreshDataList(List<T> list) {
		// Passing the adapter's own list, e.g. from getDataList, would clear it before copying it
		// back, so that case only notifies.
		if (list != dataList) {
			dataList.clear();
			addDataList(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空数据（不刷新视图）
	 */
	public void clearList() {
		dataList.clear();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * @return 位置超出范围时为null
	 */
	@Override
	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
	}
}
