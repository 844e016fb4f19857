/*
 * Base activity for feature pages. Its initView reads the launching Intent through getIntentData,
 * and setListener runs after super.onCreate returns. initFragment creates a fragment whose class
 * name comes from a string resource and puts it into a container. The three-argument
 * setViewByStatus adds an optional button to the state view provided by the parent activity.
 */
package com.wellebex.bridge.activity.a1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.app.Ioc;

/**
 * 业务页面基类：读取Intent数据、设置监听、按资源中的类名加载Fragment
 */
public abstract class WellebexBridgeActivity extends WellebexBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after the parent onCreate has finished, so the views set up there exist when
		// listeners are attached.
		setListener();
	}

	@Override
	protected void initView() {
		super.initView();
		// 在initLayout之前读取Intent数据
		Intent intent = getIntent();
		// Only a non-null Intent reaches getIntentData, so subclasses need no null check.
		if (intent != null) {
			getIntentData(intent);
		}
	}

	/**
	 * 读取Intent数据(initLayout之前调用)
	 */
	protected void getIntentData(Intent intent) {
	}

	/**
	 * 设置控件监听(initLayout之后调用)
	 */
	protected void setListener() {
	}

	public WellebexBaseActivity getActivity() {
		return this;
	}

	/**
	 * 加载Fragment
	 * 
	 * @param layoutResId Fragment容器
	 * @param fragmentClassResId Fragment类名的字符串资源
	 * @return 加载的Fragment，失败时为null
	 */
	protected Fragment initFragment(int layoutResId, int fragmentClassResId) {
		try {
			// The resource must hold a fully qualified Fragment class with a public no-argument
			// constructor; any failure here is logged and gives null.
			Fragment fragment = (Fragment) Class.forName(getString(fragmentClassResId)).newInstance();
			fragment.setArguments(getFragmentBundle(layoutResId, fragmentClassResId));
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(layoutResId, fragment);
			// Allows committing after state was saved; the replace may then be lost if the
			// activity is restored.
			transaction.commitAllowingStateLoss();
			return fragment;
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	/**
	 * initFragment加载的Fragment的参数
	 */
	protected Bundle getFragmentBundle(int layoutResId, int fragmentClassResId) {
		// Null by default, so the fragment gets no arguments unless a subclass overrides this.
		return null;
	}

	/**
	 * 按页面状态显示，失败/空数据View中可显示一个按钮
	 * 
	 * @return 显示按钮时返回按钮，否则同setViewByStatus(status)
	 */
	protected View setViewByStatus(int status, boolean isShowButton, String buttonText) {
		View view = setViewByStatus(status);
		// The button is looked up in errorView on every call. It is shown whenever a non-null view
		// came back and isShowButton is set, and it is hidden in every other case.
		Button button = (Button) errorView.findViewById(R.id.commonEmptyButton);
		if (view != null && isShowButton) {
			button.setText(buttonText);
			button.setVisibility(View.VISIBLE);
			return button;
		}
		button.setVisibility(View.GONE);
		return view;
	}
}
