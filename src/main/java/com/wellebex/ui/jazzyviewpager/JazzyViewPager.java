/*
 * Provides a ViewPager with an optional fade during swipes and a position-to-object map that
 * adapters fill from instantiateItem, so a page's view can be found again. The fade applies only
 * after setTransitionEffect has installed the transformer. fadeEnabled is read on each transform,
 * so toggling it takes effect on the next scroll.
 */
package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 带切换效果的ViewPager：可开启滑动渐变（朦胧）效果，并记录每个位置的页面对象，
 * 便于适配器按位置找回页面视图
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * 切换效果
	 */
	public enum TransitionEffect {
		/** 普通平移 */
		Standard
	}

	/** 是否开启渐变 */
	private boolean fadeEnabled;
	/** 位置 -> 适配器返回的页面对象 */
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开启/关闭滑动渐变效果
	 */
	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	/**
	 * 设置切换效果。Standard：页面照常平移，只在开启渐变时按页面相对位置（-1..1）渐隐
	 */
	public void setTransitionEffect(TransitionEffect effect) {
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// position is the page's offset from the current page. Alpha is 1 - |position|
				// with a floor of 0; for example, 0.25 gives 0.75 and anything beyond ±1 gives 0.
				page.setAlpha(fadeEnabled ? Math.max(0f, 1f - Math.abs(position)) : 1f);
			}
		});
	}

	/**
	 * 记录某位置的页面对象（在适配器的 instantiateItem 中调用）
	 */
	public void setObjectForPosition(Object obj, int position) {
		// Entries are never removed, so a later object for the same position overwrites the older
		// one.
		objects.put(position, obj);
	}

	/**
	 * 按位置找回页面视图
	 *
	 * @return 该位置页面的视图，未找到则为 null
	 */
	public View findViewFromObject(int position) {
		Object obj = objects.get(position);
		PagerAdapter adapter = getAdapter();
		if (obj == null || adapter == null) {
			return null;
		}
		// Only attached children are searched, so a page the pager has dropped is not found even
		// if its object is still mapped.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
