/*
 * Base for home-page templates: fills a banner slot and template-specific button slots with child
 * fragments built from a MainMenusRes. The data comes from the arguments on first layout, or from
 * setMainMenusRes later. showMenus replaces every slot in one child transaction. Subclasses name
 * their Template and choose which button groups go into which containers through addButtons.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.wellebex.R;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模板基类：banner在上，功能按钮组依次在下；数据来自参数中的MainMenusRes或setMainMenusRes
 */
public abstract class TemplateBaseFragment extends WellebexBaseFragment {

	private MainMenusRes mainMenusRes;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_main_template_a1;
	}

	@Override
	protected void initLayout() {
		// Data set through setMainMenusRes before layout takes priority over the arguments.
		if (mainMenusRes == null && getArguments() != null) {
			mainMenusRes = getArguments().getParcelable(MainMenusRes.class.getName());
		}
		showMenus();
	}

	/**
	 * 刷新首页数据
	 */
	public void setMainMenusRes(MainMenusRes mainMenusRes) {
		this.mainMenusRes = mainMenusRes;
		// Before the view exists only the data is stored, and initLayout shows it later.
		if (rootView != null) {
			showMenus();
		}
	}

	/**
	 * 模板类型
	 */
	protected abstract Template getTemplate();

	/**
	 * 放入模板的功能按钮组
	 */
	protected abstract void addButtonGroups(FragmentTransaction transaction, MainMenusRes mainMenusRes);

	private void showMenus() {
		// Nothing is shown until data arrives.
		if (mainMenusRes == null) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		BannerFragment bannerFragment = new BannerFragment();
		Bundle bundle = new Bundle();
		// Null banners leave the bundle without the list, so the banner fragment receives no list.
		if (mainMenusRes.getBanners() != null) {
			bundle.putParcelableArrayList(BannerInfoRes.class.getName(), new ArrayList<>(mainMenusRes.getBanners()));
		}
		bannerFragment.setArguments(bundle);
		transaction.replace(R.id.templateBannerLayout, bannerFragment);
		addButtonGroups(transaction, mainMenusRes);
		// commitAllowingStateLoss lets a refresh run after state is saved, at the cost of losing
		// this change if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 在容器中放入一组功能按钮
	 */
	protected void addButtons(FragmentTransaction transaction, int containerId, List<NaviMenuRes> buttons) {
		Fragment fragment = new ButtonsFragment();
		Bundle bundle = new Bundle();
		if (buttons != null) {
			bundle.putParcelableArrayList(NaviMenuRes.class.getName(), new ArrayList<>(buttons));
		}
		// The template is passed by its enum name and read back with valueOf in ButtonsFragment.
		bundle.putString(Template.class.getName(), getTemplate().name());
		fragment.setArguments(bundle);
		transaction.replace(containerId, fragment);
	}

	/**
	 * 一组功能按钮，按钮与模板来自参数
	 */
	public static class ButtonsFragment extends GridFunctionFragment {

		@Override
		public List<NaviMenuRes> getFunctionButtonDatas() {
			// Returns null when addButtons was given a null list.
			return getArguments().getParcelableArrayList(NaviMenuRes.class.getName());
		}

		@Override
		public Template getTemplate() {
			return Template.valueOf(getArguments().getString(Template.class.getName()));
		}
	}
}
