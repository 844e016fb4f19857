/*
 * Pages a fixed list of prebuilt views for the intro screens; each view is its own page key.
 */
package com.wellebex.main.a1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ClassName: WelcomePagerAdapter <br/>
 * Function: 介绍页的页面适配器. <br/>
 */
public class WelcomePagerAdapter extends PagerAdapter {
	private List<View> viewList;

	public WelcomePagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// The same view instance is reused, so destroyItem must remove it before it can be added
		// again.
		container.addView(view);
		return view;
	}
}
