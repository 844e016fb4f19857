/*
 * Serves rows from a ListPageInfo set from outside and reads its list directly, so rows added to
 * it show after notifyDataSetChanged.
 */
package com.wellebex.core.adapter;

/**
 * 显示分页数据（ListPageInfo）的适配器
 *
 * @param <T> 数据类型
 */
public class PagedListViewDataAdapter<T> extends ListViewDataAdapterBase<T> {

	private ListPageInfo<T> listPageInfo;

	public ListPageInfo<T> getListPageInfo() {
		return listPageInfo;
	}

	public void setListPageInfo(ListPageInfo<T> listPageInfo) {
		this.listPageInfo = listPageInfo;
	}

	/**
	 * 清空分页数据并刷新视图
	 */
	public void clearListWithNotify() {
		if (listPageInfo != null) {
			listPageInfo.getDataList().clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no ListPageInfo set, the list shows empty.
		return listPageInfo == null ? 0 : listPageInfo.getListLength();
	}

	/**
	 * @return 位置超出范围时为null
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < getCount() ? listPageInfo.getDataList().get(position) : null;
	}
}
