/*
 * Lays out every item of a ListAdapter as a direct child of a vertical LinearLayout, with no
 * recycling, so the whole list shows inside a scrolling page. setAdapter, setBlockViewNums and
 * each adapter change all rebuild the children through layoutItems. layoutItems splits the items
 * into blocks and puts a 10dp gap before each new block, and each child's click goes to the
 * OnItemClickListener with its position.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 分块显示的列表：适配器的各项纵向排列，按setBlockViewNums给出的每块项数分块，块与块之间留出间隔。
 * 用于放在可滚动页面中的少量功能项。
 */
public class BlockListView extends LinearLayout {

	/**
	 * 列表项点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(BlockListView parent, View view, int position, long id);
	}

	/** 块间隔(dp) */
	private static final int BLOCK_SPACE_DP = 10;

	private ListAdapter adapter;
	/** 每块的项数，超出总数的项放在最后一块 */
	private int[] blockViewNums;
	private OnItemClickListener onItemClickListener;

	/**
	 * A change and an invalidation both rebuild all children; there is no partial update.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public BlockListView(Context context) {
		this(context, null);
	}

	public BlockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 设置每块的项数，如(1, 3, 1)：第1项一块，第2到4项一块，第5项一块
	 */
	public void setBlockViewNums(int... blockViewNums) {
		this.blockViewNums = blockViewNums;
		layoutItems();
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its data changes from rebuilding this view after it
		// is replaced.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		layoutItems();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void layoutItems() {
		// Each rebuild drops every child and asks the adapter for fresh views with a null
		// convertView, so no item view is reused; with no adapter the view stays empty.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int blockSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BLOCK_SPACE_DP,
				getResources().getDisplayMetrics());
		// With no block sizes, leftInBlock starts at Integer.MAX_VALUE and never reaches 0, so all
		// items form one block without gaps, and blockViewNums is never read.
		int block = 0;
		// 当前块剩余的项数
		int leftInBlock = blockViewNums == null || blockViewNums.length == 0 ? Integer.MAX_VALUE : blockViewNums[0];
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A new block starts only when the current one is used up and another size remains; in
			// the last block leftInBlock just goes negative. E.g. (1, 3, 1) with 7 items: item 0,
			// then items 1 to 3 after a gap, then items 4 to 6 after a gap.
			if (leftInBlock == 0 && block + 1 < blockViewNums.length) {
				block++;
				leftInBlock = blockViewNums[block];
				params.topMargin = blockSpace;
			}
			leftInBlock--;
			final int position = i;
			final View item = adapter.getView(i, null, this);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(BlockListView.this, item, position, adapter.getItemId(position));
					}
				}
			});
			addView(item, params);
		}
	}
}
