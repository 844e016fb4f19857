/*
 * Base for wheel adapters that turn indexed text into item views. Subclasses supply the item count
 * and the text for each index. getItem inflates the item layout or reuses a cached view, finds its
 * TextView and fills it. notifyDataInvalidatedEvent tells every registered DataSetObserver that
 * the data was replaced, so a wheel holding one fetches its items again.
 */
package com.wellebex.ui.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮文字适配器：按给定布局生成每一项，把 getItemText 的文字填入布局中的 TextView
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	protected LayoutInflater inflater;

	/** 每一项的布局 */
	protected int itemResourceId;
	/** 布局中显示文字的 TextView 的 id，为 0 时布局本身就是 TextView */
	protected int itemTextResourceId;

	/** 文字大小(sp)，为 0 时保持布局中的大小 */
	private int textSize;

	/**
	 * Observers are kept in registration order and duplicates are kept, so an observer registered
	 * twice is called twice and needs two unregister calls to drop it completely.
	 */
	private final List<DataSetObserver> dataSetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * @return 项数
	 */
	public abstract int getItemsCount();

	/**
	 * @return 第 index 项显示的文字
	 */
	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 设置文字大小(sp)，之后生成的每一项都使用该大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 生成第 index 项的视图
	 * 
	 * @param cachedView 可复用的旧视图，可为 null
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An index out of range gives null instead of a view; when the count is 0, every index
		// does.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = cachedView != null ? cachedView : inflater.inflate(itemResourceId, parent, false);
		// With itemTextResourceId 0 the root is used only if it is itself a TextView; otherwise no
		// text is set and the view is returned as inflated or cached.
		TextView textView = itemTextResourceId == 0 ? (view instanceof TextView ? (TextView) view : null)
				: (TextView) view.findViewById(itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			if (textSize > 0) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
		}
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}

	/**
	 * 数据已整体替换，通知滚轮重新取项
	 */
	protected void notifyDataInvalidatedEvent() {
		// Iterating over a copy lets an observer unregister itself inside onInvalidated without a
		// ConcurrentModificationException.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(dataSetObservers)) {
			observer.onInvalidated();
		}
	}
}
