/*
 * A TextView that acts as a drop-down selector. A tap opens a modal ListPopupWindow anchored under
 * it, but only when enabled by setShowListDown and the adapter has items. Picking an item closes
 * the popup and then reports the choice to the listener.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * 下拉选择框：显示当前选中的文字，点击后在下方弹出选项列表
 */
public class CustomSpinnper extends TextView implements View.OnClickListener {

	/**
	 * 选项选中监听
	 */
	public interface OnItemSeletedListener {
		void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Created once in the constructor and reused; setAdapter passes the same adapter to it and
	 * keeps a copy for the count check.
	 */
	private final ListPopupWindow popupWindow;

	private ListAdapter adapter;

	private OnItemSeletedListener onItemSeletedListener;

	/** 点击时是否弹出下拉列表 */
	private boolean isShowListDown;

	public CustomSpinnper(Context context, AttributeSet attrs) {
		super(context, attrs);
		popupWindow = new ListPopupWindow(context);
		popupWindow.setAnchorView(this);
		// Modal, so outside touches close the popup instead of reaching views behind it.
		popupWindow.setModal(true);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is closed before the listener runs, so a listener may open other UI
				// without the list still showing.
				popupWindow.dismiss();
				if (onItemSeletedListener != null) {
					onItemSeletedListener.onItemSeleted(parent, view, position, id);
				}
			}
		});
		// The view is its own click listener; setting another OnClickListener from outside
		// replaces this and stops the popup.
		setOnClickListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		popupWindow.setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemSeletedListener listener) {
		this.onItemSeletedListener = listener;
	}

	/**
	 * 设置点击时是否弹出下拉列表
	 * 
	 * @param isShowListDown
	 */
	public void setShowListDown(boolean isShowListDown) {
		this.isShowListDown = isShowListDown;
	}

	@Override
	public void onClick(View v) {
		// isShowListDown starts false, so nothing opens until setShowListDown(true); a null or
		// empty adapter also blocks it.
		if (isShowListDown && adapter != null && adapter.getCount() > 0) {
			popupWindow.show();
		}
	}
}
