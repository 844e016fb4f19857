/*
 * Base fragment that adds two hooks to the base lifecycle. getBundleData receives the fragment
 * arguments inside initView, and setListener runs after the base onCreateView returns. Subclasses
 * override either hook, and both do nothing by default.
 */
package com.wellebex.bridge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.base.fragment.WellebexBaseFragment;

/**
 * 业务Fragment基类：initLayout之前读入参数(getBundleData)，之后设置监听(setListener)
 */
public abstract class WellebexBridgeFragment extends WellebexBaseFragment {

	@Override
	protected void initView() {
		super.initView();
		// BaseFragment先调用initView再调用initLayout，initLayout中即可使用读入的数据
		getBundleData(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs on every onCreateView call, so listeners are set again whenever the fragment's view
		// is recreated.
		setListener();
		return view;
	}

	/**
	 * 读取Fragment的参数，在initLayout之前调用
	 */
	protected void getBundleData(Bundle bundle) {
	}

	/**
	 * 设置控件的监听，在initLayout之后调用
	 */
	protected void setListener() {
	}
}
