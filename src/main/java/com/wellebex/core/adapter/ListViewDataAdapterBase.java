/*
 * Implements getView for list adapters. Subclasses supply getCount and getItem, and a
 * ViewHolderCreator supplies the holder that builds and fills each row.
 */
package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 由ViewHolderCreator创建列表项的适配器基类
 *
 * @param <T> 数据类型
 */
public abstract class ListViewDataAdapterBase<T> extends BaseAdapter {

	private ViewHolderCreator<T> viewHolderCreator;

	public void setViewHolderCreator(ViewHolderCreator<T> viewHolderCreator) {
		this.viewHolderCreator = viewHolderCreator;
	}

	@Override
	public abstract T getItem(int position);

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<T> holder;
		// A new row gets a holder from the creator, which must be set by now, and the holder is
		// kept as the view's tag. A recycled row reuses its tag holder for whatever position it
		// now shows.
		if (convertView == null) {
			holder = viewHolderCreator.createViewHolder(position);
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderBase<T>) convertView.getTag();
		}
		holder.showData(position, getItem(position), convertView);
		return convertView;
	}
}
