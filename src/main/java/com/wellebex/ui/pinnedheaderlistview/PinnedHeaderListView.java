/*
 * After the children are drawn, paints a copy of the current section's header over the top of the
 * list. It uses the SectionedBaseAdapter found directly or inside a HeaderViewListAdapter. Before
 * any adapter lookup, list positions are shifted by the list's header view count, both for drawing
 * and in the click listener. The click listener splits clicks into section-header and in-section
 * item callbacks.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：配合 SectionedBaseAdapter 使用，可把当前组的分组头固定在顶部，点击回调区分分组头与组内项
 */
public class PinnedHeaderListView extends ListView {

	private boolean shouldPin = true;
	/**
	 * Passed back as convertView on every draw so the adapter can recycle one header view.
	 */
	private View pinnedHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否把当前组的分组头固定在顶部
	 */
	public void setPinHeaders(boolean shouldPin) {
		this.shouldPin = shouldPin;
		invalidate();
	}

	private SectionedBaseAdapter getSectionedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionedBaseAdapter adapter = getSectionedAdapter();
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!shouldPin || adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()
				|| (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0)) {
			return;
		}
		pinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), pinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = pinnedHeader.getMeasuredHeight();
		// The header is drawn straight onto the canvas rather than added as a child, so it has to
		// be measured and laid out here by hand.
		pinnedHeader.layout(0, 0, width, headerHeight);
		// 下一组的分组头顶上来时把固定的分组头推上去
		int offset = 0;
		for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
			if (adapter.isSectionHeader(first + i)) {
				// Only visible rows are scanned. With a 40 px header and the next header's top at
				// 25 px, offset is -15 and the pinned copy slides up by 15.
				offset = Math.min(0, getChildAt(i).getTop() - headerHeight);
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * 区分分组头与组内项的点击监听；列表的头部和尾部视图不回调
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			PinnedHeaderListView listView = (PinnedHeaderListView) parent;
			SectionedBaseAdapter adapter = listView.getSectionedAdapter();
			int position = rawPosition - listView.getHeaderViewsCount();
			// List header and footer rows fall outside the adapter range after the shift, so they
			// are skipped here.
			if (adapter == null || position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			if (adapter.isSectionHeader(position)) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
