/*
 * Presents a wrapped adapter as a long repeating strip, folding each page position onto a real
 * page with the modulo of the real count; with 3 real pages, position 7 shows real page 1.
 * Creating, removing and matching views are delegated to the wrapped adapter.
 */
package com.wellebex.ui.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环适配器：包住真实适配器，对外报出很多页，第 n 页显示真实的第 n % 真实页数 页
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	/** 对外的页数；有数据时固定为此值 */
	private static final int LOOP_COUNT = 10000;

	private final PagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 真实页数
	 */
	int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		// An empty wrapped adapter reports 0, so the pager asks for no pages and the modulo in
		// instantiateItem never sees a zero count.
		return getRealCount() == 0 ? 0 : LOOP_COUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 数据清空后真实页数为 0，此时仍按原位置移除
		int realCount = getRealCount();
		adapter.destroyItem(container, realCount == 0 ? position : position % realCount, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据刷新后全部页面重建，显示新数据
		return POSITION_NONE;
	}
}
