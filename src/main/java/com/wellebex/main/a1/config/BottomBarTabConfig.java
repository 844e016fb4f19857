/*
 * Builds the bottom-tab settings as a list with one entity per tab, in resource order, from a
 * resource array whose items are themselves arrays.
 */
package com.wellebex.main.a1.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.wellebex.R;
import com.wellebex.main.a1.entity.config.BottomBarTabConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部Tab配置：读取资源 wellebex_main_tabs，其中每一项是一个Tab的配置数组，依次为
 * 名称、图标、Fragment类名、标题、显示标题栏、可滑动、显示搜索、默认选中、需要登录、需要红点
 */
public class BottomBarTabConfig {

	public static List<BottomBarTabConfigEntity> getBarTabConfig(Context context) {
		Resources resources = context.getResources();
		List<BottomBarTabConfigEntity> list = new ArrayList<>();
		TypedArray tabs = resources.obtainTypedArray(R.array.wellebex_main_tabs);
		for (int i = 0; i < tabs.length(); i++) {
			// Each outer item holds the resource id of one tab's typed array.
			TypedArray tab = resources.obtainTypedArray(tabs.getResourceId(i, 0));
			BottomBarTabConfigEntity entity = new BottomBarTabConfigEntity();
			entity.setTabName(tab.getString(0));
			entity.setTabLogo(tab.getResourceId(1, 0));
			entity.setFragmentClass(tab.getString(2));
			// The title is a string resource id, or 0 when the entry is absent.
			entity.setToolBarTitle(tab.getResourceId(3, 0));
			// Missing entries fall back to defaults: the toolbar is shown and every other flag is
			// off.
			entity.setShowToolBar(tab.getBoolean(4, true));
			entity.setCanSlide(tab.getBoolean(5, false));
			entity.setShowSearchBtn(tab.getBoolean(6, false));
			entity.setSelected(tab.getBoolean(7, false));
			entity.setNeedLogined(tab.getBoolean(8, false));
			entity.setNeedRedPoint(tab.getBoolean(9, false));
			// Each TypedArray is recycled once its values are read; reading it after recycle
			// throws.
			tab.recycle();
			list.add(entity);
		}
		tabs.recycle();
		return list;
	}
}
