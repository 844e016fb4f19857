package com.wellebex.ui.layout;

/**
 * 外层可滑容器与内部Fragment之间的滑动协调：容器告诉Fragment其列表能否滚动，
 * 并询问列表是否已在顶部
 */
public interface IFragmentScrollListener {

	/**
	 * 列表能否向下滚动
	 */
	void canChildScrollDown(boolean able);

	/**
	 * 列表能否向上滚动
	 */
	void canChildScrollUp(boolean able);

	/**
	 * 列表是否已滚到顶部
	 */
	boolean isScrollTop();
}
