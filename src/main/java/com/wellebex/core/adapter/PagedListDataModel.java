/*
 * Tracks paging for a list screen. queryFirstPage and queryNextPage set the page in ListPageInfo
 * and ask the PagedListDataHandler to load it, so the handler must be set first. The caller then
 * reports back with addRequestResult or loadFail.
 */
package com.wellebex.core.adapter;

import java.util.List;

/**
 * 分页数据模型：按页向PagedListDataHandler请求数据，记录结果和是否还有下一页
 *
 * @param <T> 数据类型
 */
public class PagedListDataModel<T> {

	/**
	 * 加载一页数据
	 */
	public interface PagedListDataHandler {

		/**
		 * @param numPerPage 每页条数
		 * @param pageOff    页码，从1开始
		 * @param isRefresh  是否刷新（第一页）
		 */
		void loadData(int numPerPage, int pageOff, boolean isRefresh);
	}

	private final ListPageInfo<T> listPageInfo;
	private PagedListDataHandler pageListDataHandler;

	public PagedListDataModel(int numPerPage) {
		listPageInfo = new ListPageInfo<>(numPerPage);
	}

	public void setPageListDataHandler(PagedListDataHandler pageListDataHandler) {
		this.pageListDataHandler = pageListDataHandler;
	}

	public ListPageInfo<T> getListPageInfo() {
		return listPageInfo;
	}

	/**
	 * 请求第一页（刷新），供列表视图下拉刷新和自动加载时调用
	 */
	public void queryFirstPage() {
		listPageInfo.page = 1;
		pageListDataHandler.loadData(listPageInfo.numPerPage, 1, true);
	}

	/**
	 * 请求下一页，供列表视图加载更多时调用
	 */
	public void queryNextPage() {
		// The page advances before the request so that loadFail can step it back: page 2 becomes 3
		// and page 3 is requested; a failure returns it to 2, so the next call asks for 3 again.
		listPageInfo.page++;
		pageListDataHandler.loadData(listPageInfo.numPerPage, listPageInfo.page, false);
	}

	/**
	 * 记录一页结果
	 *
	 * @param list      本页数据，null按空页处理
	 * @param total     总条数，已加载条数小于它时还有下一页
	 * @param isRefresh 刷新时先清空已有数据
	 */
	public void addRequestResult(List<T> list, int total, boolean isRefresh) {
		if (isRefresh) {
			listPageInfo.dataList.clear();
			listPageInfo.page = 1;
		}
		if (list != null) {
			listPageInfo.dataList.addAll(list);
		}
		// E.g. 20 rows loaded of a total of 45 gives true, 45 of 45 gives false, and a total of 0
		// gives false.
		listPageInfo.hasMore = listPageInfo.dataList.size() < total;
	}

	/**
	 * 加载失败：退回本次请求的页码（下次再请求同一页），不再有下一页
	 */
	public void loadFail() {
		// This keeps page from dropping below 0 when no page was requested.
		if (listPageInfo.page > 0) {
			listPageInfo.page--;
		}
		listPageInfo.hasMore = false;
	}

	public boolean isEmpty() {
		return listPageInfo.dataList.isEmpty();
	}

	public boolean hasMore() {
		return listPageInfo.hasMore;
	}
}
