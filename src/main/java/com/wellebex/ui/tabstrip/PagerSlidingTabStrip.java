/*
 * Shows one text tab per ViewPager page in a horizontally scrolling row, with a colored underline
 * under the tab being scrolled through and thin dividers between tabs. setViewPager builds the
 * tabs and installs the strip's own page listener, which feeds the scroll position and offset into
 * onDraw, keeps the active tab centered, and forwards every event to the listener given through
 * setOnPageChangeListener. Style setters store their value and call updateTabStyles, which
 * reapplies layout, text size and color to every tab.
 */
package com.wellebex.ui.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 可横向滑动的标签条：标题取自适配器的 getPageTitle，当前标签下画一条指示线（选中文字颜色），
 * 标签间画分隔线；指示线随翻页滑动，当前标签滚到中间
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	/** 外部的翻页监听 */
	private ViewPager.OnPageChangeListener delegatePageListener;

	/** 正在滑动的页及滑过的比例，用于画指示线 */
	private int currentPosition;
	private float currentPositionOffset;
	/** 选中的页 */
	private int selectedPosition;

	/** 标签是否等分铺满 */
	private boolean shouldExpand;
	private int dividerColor;
	private int textColor;
	private int selectedTextColor;
	/** 文字大小（像素） */
	private int textSize;

	private final int indicatorHeight;
	private final int dividerWidth;
	private final int dividerPadding;
	private final int tabPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFillViewport lets the tab row stretch to the strip's width when the tabs are
		// narrower. setWillNotDraw(false) is needed because onDraw paints the underline and
		// dividers itself.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		// At least 1 px, so dividers stay visible where density is below 1 and the int cast would
		// give 0.
		dividerWidth = Math.max(1, (int) density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (12 * density);
		dividerColor = getResources().getColor(R.color.wellebex_ui_tab_strip_divider);
		textColor = getResources().getColor(R.color.wellebex_ui_tab_strip_text);
		selectedTextColor = getResources().getColor(R.color.wellebex_ui_tab_round_main);
		// scaledDensity follows the user's font size setting, unlike the dp values above.
		textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * 关联ViewPager，按其适配器建立标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager, so callers who need page events must
		// register them through this strip's setOnPageChangeListener.
		pager.setOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The pager's adapter must already be set. The tabs are built once here, so a change in
		// the adapter's page count needs another call.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Both markers start at the pager's current page, so the underline and the highlighted tab
		// agree before any scroll event arrives.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * 翻到某页并选中其标签
	 */
	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		currentPosition = selectedPosition = item;
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		this.selectedTextColor = color;
		updateTabStyles();
	}

	/**
	 * @param textSizePx 文字大小（像素）
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Expanded tabs get width 0 and weight 1, so each receives an equal share of the row;
			// otherwise each tab keeps the width of its text.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	/**
	 * 把第 position 个标签（再偏移 offset 像素）滚到中间
	 */
	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Puts the tab's center, shifted by offset, at the strip's center: a tab at left 300
			// and width 100 in a strip 400 wide, with offset 0, gives scrollTo(150).
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Skips drawing while there are no tabs, or when the scroll position is beyond the tabs
		// that exist.
		if (count == 0 || currentPosition >= count) {
			return;
		}
		int height = getHeight();
		// 指示线：从当前标签向下一个标签按滑动比例过渡
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Both edges move toward the next tab: with offset 0.25, the current tab at 0–100 and
			// the next at 100–180, the line spans 25 to 120.
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		paint.setColor(selectedTextColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		// 分隔线
		paint.setColor(dividerColor);
		// Draws count − 1 dividers, each at the right edge of every tab except the last, inset
		// vertically by dividerPadding.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// The added fraction of the tab width makes the strip scroll continuously during a
				// swipe instead of jumping once per page.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Only the text colors change here; the underline follows currentPosition, which
			// onPageScrolled sets.
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling settles, the selected tab is centered exactly, dropping any
				// offset left by the last scroll event.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
