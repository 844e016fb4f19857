/*
 * Pager adapter over a fixed array of fragments given at construction. Each page object created by
 * FragmentPagerAdapter is also registered with the JazzyViewPager under its position, which the
 * pager uses for its transition effects.
 */
package com.wellebex.bridge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

/**
 * JazzyViewPager的Fragment适配器：固定的几个Fragment，每页创建后登记到JazzyViewPager以做切换动画
 */
public class FragmentJazzyPagerAdapter extends FragmentPagerAdapter {

	private JazzyViewPager viewPager;
	private Fragment[] fragments;

	public FragmentJazzyPagerAdapter(FragmentManager fm, JazzyViewPager viewPager, Fragment... fragments) {
		super(fm);
		this.viewPager = viewPager;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the given instance itself; a position outside the array throws
		// ArrayIndexOutOfBoundsException.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns the existing fragment when it is already in the FragmentManager, so
		// registration is repeated each time a page is recreated.
		Object object = super.instantiateItem(container, position);
		viewPager.setObjectForPosition(object, position);
		return object;
	}
}
