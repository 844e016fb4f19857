/*
 * Inflates the layout from getLayoutId without attaching it, then calls initView and initLayout in
 * that order, and returns rootView as the fragment's view.
 */
package com.wellebex.base.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载getLayoutId的布局，依次调用initView、initLayout
 */
public abstract class BaseFragment extends Fragment {

	/** 页面根View(布局，或包住布局的整体提示容器) */
	protected View rootView;

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initLayout();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		initView();
		// rootView is re-read after the hooks because initView or initLayout may replace it with a
		// wrapping container.
		initLayout();
		return rootView;
	}
}
