package com.wellebex.core.adapter;

/**
 * 为适配器创建列表项的ViewHolder
 *
 * @param <T> 数据类型
 */
public interface ViewHolderCreator<T> {

	/**
	 * Called once per newly created item view, with the position that view first shows.
	 */
	ViewHolderBase<T> createViewHolder(int position);
}
