/*
 * Fills a vertical LinearLayout, never attached to the view tree, with adapter views for a window
 * around the current item, then draws it shifted so the current item sits centered and moved by
 * the scroll offset. The item height comes from measuring the first built item, and AbstractWheel
 * uses it as its step size. Shadows fade the rows outside the center unless all items are set
 * visible, and divider lines frame the center slot.
 */
package com.wellebex.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：当前项居中，上下各显示若干项，中间项上下画分隔线
 */
public class WheelVerticalView extends AbstractWheel {

	/** 当前可见范围内的项视图(上下各多取一项，滚动时露出) */
	private final LinearLayout itemsLayout;
	/**
	 * Holds item views removed on rebuild; getItem may receive one of them back to reuse.
	 */
	private final List<View> recycledItems = new ArrayList<View>();
	/**
	 * Adapter index of the first view in itemsLayout, needed to locate the current item's row when
	 * translating.
	 */
	private int firstItemIndex;
	private int itemHeight;

	private Drawable selectionDivider;
	private final int dividerHeight;
	private final GradientDrawable topShadow, bottomShadow;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		dividerHeight = Math.max(1, (int) getResources().getDisplayMetrics().density);
		selectionDivider = new ColorDrawable(getResources().getColor(R.color.wellebex_ui_wheel_divider));
		// Each shadow fades from the shadow color at the outer edge to transparent toward the
		// center.
		int[] shadowColors = new int[] { getResources().getColor(R.color.wellebex_ui_wheel_shadow), 0 };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
	}

	/**
	 * 设置中间项上下的分隔线，null 表示不画
	 */
	public void setSelectionDivider(Drawable selectionDivider) {
		this.selectionDivider = selectionDivider;
		invalidate();
	}

	@Override
	protected int getItemDimension() {
		return itemHeight;
	}

	@Override
	protected int getMotionPosition(MotionEvent event) {
		return (int) event.getY();
	}

	@Override
	protected float getMotionVelocity(VelocityTracker tracker) {
		return tracker.getYVelocity();
	}

	/**
	 * 按当前项重建可见范围内的项视图，旧视图留作复用
	 */
	private void buildItems(int width) {
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			recycledItems.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		if (count > 0) {
			// Builds visibleItems/2 + 1 items on each side: with 5 visible and currentItem 10 that
			// is indexes 7 to 13, where the extra row is the one revealed mid-scroll; the range is
			// clipped to 0 and count − 1.
			int half = visibleItems / 2 + 1;
			firstItemIndex = Math.max(0, currentItem - half);
			int lastItemIndex = Math.min(count - 1, currentItem + half);
			for (int i = firstItemIndex; i <= lastItemIndex; i++) {
				// Takes the most recently recycled view; views not taken stay in the pool.
				View cached = recycledItems.isEmpty() ? null : recycledItems.remove(recycledItems.size() - 1);
				itemsLayout.addView(viewAdapter.getItem(i, cached, itemsLayout));
			}
		}
		itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Every item is treated as having the first item's height; with no items the height is 0.
		itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
		// Only an exact width constrains the items; otherwise they measure at their natural width,
		// which then decides the wheel's width.
		buildItems(exactWidth ? MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding : 0);
		int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth() + horizontalPadding,
				getSuggestedMinimumWidth()), widthMeasureSpec);
		// The preferred height is exactly visibleItems rows: 5 rows of 40 px with no padding give
		// 200 px.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Items are rebuilt on every draw, so the window follows currentItem as it changes during
		// a scroll.
		buildItems(width);
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		int centerY = getHeight() / 2;
		int selectedTop = centerY - itemHeight / 2;
		if (itemsLayout.getChildCount() > 0) {
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			// Places the current row's top at selectedTop plus the offset: with itemHeight 40,
			// view height 200, currentItem 10 and firstItemIndex 7, the layout moves to 80 +
			// offset − 120, so row 3 lands at 80 + offset.
			canvas.translate(getPaddingLeft(), selectedTop + scrollingOffset - (currentItem - firstItemIndex) * itemHeight);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		if (!allItemsVisible) {
			// Shadows cover everything above and below the center slot, padding included.
			topShadow.setBounds(0, 0, getWidth(), selectedTop);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, selectedTop + itemHeight, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
		if (selectionDivider != null) {
			// The dividers sit just outside the center slot, one ending at its top and one
			// starting at its bottom.
			selectionDivider.setBounds(0, selectedTop - dividerHeight, getWidth(), selectedTop);
			selectionDivider.draw(canvas);
			selectionDivider.setBounds(0, selectedTop + itemHeight, getWidth(), selectedTop + itemHeight + dividerHeight);
			selectionDivider.draw(canvas);
		}
	}
}
