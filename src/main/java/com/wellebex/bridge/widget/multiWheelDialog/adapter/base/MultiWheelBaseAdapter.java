/*
 * Base adapter for one wheel of a multi-wheel dialog. It keeps a list of values, reports the
 * list's size as its item count and shows String.valueOf of each value as the item text. Replacing
 * the list through setDataList notifies the wheel, and onChanged is the hook that linked wheels
 * override to refill other adapters.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 多滚轮选择框中一个滚轮的适配器，每一项显示数据的文字
 */
public abstract class MultiWheelBaseAdapter<T> extends AbstractWheelTextAdapter {

	protected List<T> dataList;

	protected MultiWheelBaseAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, 0);
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * 替换数据，滚轮随之刷新
	 */
	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
		notifyDataInvalidatedEvent();
	}

	@Override
	public int getItemsCount() {
		// A list that has not been set counts as zero items.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(dataList.get(index));
	}

	/**
	 * 本滚轮选中项变化时调用；与其它滚轮联动的适配器在此更新其它滚轮，默认不联动
	 *
	 * @param index          本滚轮的位置
	 * @param adapterList    所有滚轮的适配器
	 * @param wheelsContainer 滚轮所在的容器
	 */
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int index,
			List<MultiWheelBaseAdapter<T>> adapterList, LinearLayout wheelsContainer) {
	}
}
