/*
 * Classic home template: adds the top and middle button groups under the banner, leaving out the
 * bottom and consulting groups.
 */
package com.wellebex.main.a1.fragment;

import android.support.v4.app.FragmentTransaction;

import com.wellebex.R;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.netbus.a1.response.main.MainMenusRes;

/**
 * 经典版首页：banner、顶部与中部功能按钮
 */
public class TemplateClassicFragment extends TemplateBaseFragment {

	@Override
	protected Template getTemplate() {
		return Template.classic;
	}

	@Override
	protected void addButtonGroups(FragmentTransaction transaction, MainMenusRes mainMenusRes) {
		addButtons(transaction, R.id.templateTopLayout, mainMenusRes.getTopButtons());
		addButtons(transaction, R.id.templateMiddleLayout, mainMenusRes.getMiddleButtons());
	}
}
