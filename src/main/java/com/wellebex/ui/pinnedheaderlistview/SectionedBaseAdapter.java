/*
 * Flattens sections into one list in which each section takes its header row followed by its
 * items, so a section of n items spans n + 1 positions. Every flat-position lookup walks the
 * sections from the start, so each call is linear in the section count. A position-in-section of
 * -1 marks a header, and that drives getItem, getItemId, getView and the view type.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组先一个分组头，再是组内各项；子类按(组, 组内位置)提供数据和视图
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// The +1 counts the section's header row; sections of 2 and 3 items give a count of 7.
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int positionInSection = getPositionInSectionForPosition(position);
		// Header rows have no item, so they yield null here and an id of 0 below.
		return positionInSection < 0 ? null : getItem(getSectionForPosition(position), positionInSection);
	}

	@Override
	public long getItemId(int position) {
		int positionInSection = getPositionInSectionForPosition(position);
		return positionInSection < 0 ? 0 : getItemId(getSectionForPosition(position), positionInSection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int positionInSection = getPositionInSectionForPosition(position);
		return positionInSection < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, positionInSection, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	/**
	 * @return 列表位置是否为分组头
	 */
	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	/**
	 * @return 列表位置所在的组
	 */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// For sections of 2 and 3 items, position 4 fails 4 < 3 for section 0 and passes 4 < 7
			// for section 1.
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return section;
			}
			start = end;
		}
		// Positions past the end map to the last section, or to -1 when there are no sections.
		return getSectionCount() - 1;
	}

	/**
	 * @return 列表位置在组内的位置，分组头为 -1
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				// Subtracting 1 skips the header, so in the same example position 4 is item 0 of
				// section 1 and position 3 gives -1.
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}
}
