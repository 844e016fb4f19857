/*
 * Plain holder of one bottom tab's settings, filled by BottomBarTabConfig from resources and read
 * through its getters.
 */
package com.wellebex.main.a1.entity.config;

/**
 * 首页底部Tab配置项
 */
public class BottomBarTabConfigEntity {

	/** Tab名称 */
	private String tabName;
	/** Tab图标(选中与未选中两态的drawable) */
	private int tabLogo;
	/** Tab内容Fragment的类名 */
	private String fragmentClass;
	/** 标题栏标题(字符串资源) */
	private int toolBarTitle;
	/** 是否显示标题栏 */
	private boolean showToolBar;
	/** 是否可滑动 */
	private boolean canSlide;
	/** 是否显示搜索按钮 */
	private boolean showSearchBtn;
	/** 是否默认选中 */
	private boolean selected;
	/** 是否需要登录才能进入 */
	private boolean needLogined;
	/** 是否需要红点(未读数) */
	private boolean needRedPoint;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * A drawable resource id, or 0 when the config entry has none.
	 */
	public int getTabLogo() {
		return tabLogo;
	}

	public void setTabLogo(int tabLogo) {
		this.tabLogo = tabLogo;
	}

	public String getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(String fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	/**
	 * A string resource id, or 0 when unset.
	 */
	public int getToolBarTitle() {
		return toolBarTitle;
	}

	public void setToolBarTitle(int toolBarTitle) {
		this.toolBarTitle = toolBarTitle;
	}

	public boolean isShowToolBar() {
		return showToolBar;
	}

	public void setShowToolBar(boolean showToolBar) {
		this.showToolBar = showToolBar;
	}

	public boolean isCanSlide() {
		return canSlide;
	}

	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}

	public boolean isShowSearchBtn() {
		return showSearchBtn;
	}

	public void setShowSearchBtn(boolean showSearchBtn) {
		this.showSearchBtn = showSearchBtn;
	}

	/**
	 * Nothing here limits this flag to one tab; several tabs may have it set.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isNeedLogined() {
		return needLogined;
	}

	public void setNeedLogined(boolean needLogined) {
		this.needLogined = needLogined;
	}

	public boolean isNeedRedPoint() {
		return needRedPoint;
	}

	public void setNeedRedPoint(boolean needRedPoint) {
		this.needRedPoint = needRedPoint;
	}
}
