/*
 * Builds one equal-width text tab per pager page and styles the selected tab as a filled segment
 * inside a rounded border. setViewPager registers this view as the pager's page listener and
 * rebuilds the tabs, so the pager must already have its adapter. Callers that need page events
 * register them here, and all three callbacks are forwarded. Tab clicks and setCurrentItem both
 * move the pager, and onPageSelected updates the styling.
 */
package com.wellebex.ui.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 圆角标签指示器：一排等宽标签（标题取自适配器的 getPageTitle），外框圆角，选中的标签填充主色；
 * 点标签翻到对应页，翻页时选中对应标签
 */
public class TabRoundPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/** 外部的翻页监听 */
	private ViewPager.OnPageChangeListener listener;
	private final int mainColor;
	private final int selectedTextColor;
	private final float radius;

	public TabRoundPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mainColor = getResources().getColor(R.color.wellebex_ui_tab_round_main);
		selectedTextColor = getResources().getColor(R.color.wellebex_ui_tab_round_selected_text);
		float density = getResources().getDisplayMetrics().density;
		// The radius is 4 dp in pixels and is shared by the border and the end tabs; for example,
		// it is 12 px at density 3.
		radius = 4 * density;
		GradientDrawable border = new GradientDrawable();
		border.setCornerRadius(radius);
		// The stroke is the density truncated to whole pixels but never less than 1 px; for
		// example, 1.5 gives 1.
		border.setStroke(Math.max(1, (int) density), mainColor);
		setBackgroundDrawable(border);
	}

	/**
	 * 关联ViewPager，按其适配器建立标签
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener the pager had. Setting another listener on the pager
		// afterwards would stop tab updates.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// The initial selection is styled here because the pager raises no page-selected event for
		// the page it is already on.
		selectTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 翻到某页并选中其标签
	 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// The tab is also styled directly, because moving to the current page raises no
		// onPageSelected.
		selectTab(item);
	}

	private void selectTab(int position) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) getChildAt(i);
			if (i == position) {
				// 首尾标签只圆外侧两个角，与外框贴合
				float left = i == 0 ? radius : 0;
				float right = i == count - 1 ? radius : 0;
				GradientDrawable bg = new GradientDrawable();
				bg.setColor(mainColor);
				// Radii come in pairs for the top-left, top-right, bottom-right and bottom-left
				// corners. The first tab rounds only its left corners and the last only its right,
				// and a single tab rounds all four.
				bg.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
				tab.setBackgroundDrawable(bg);
				tab.setTextColor(selectedTextColor);
			} else {
				// An unselected tab drops its fill, so the parent's border shows through.
				tab.setBackgroundColor(Color.TRANSPARENT);
				tab.setTextColor(mainColor);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
