package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表项视图持有者：createView创建一次视图，showData每次绑定数据
 *
 * @param <T> 数据类型
 */
public abstract class ViewHolderBase<T> {

	/**
	 * 创建列表项视图
	 */
	public abstract View createView(LayoutInflater layoutInflater);

	/**
	 * 显示数据
	 *
	 * @param position    位置
	 * @param itemData    该位置的数据
	 * @param convertView createView创建的视图
	 */
	public abstract void showData(int position, T itemData, View convertView);
}
