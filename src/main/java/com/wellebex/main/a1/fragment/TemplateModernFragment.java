/*
 * Modern home template: fills the top, middle, bottom and consulting containers, in that order,
 * within the base fragment's transaction.
 */
package com.wellebex.main.a1.fragment;

import android.support.v4.app.FragmentTransaction;

import com.wellebex.R;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.netbus.a1.response.main.MainMenusRes;

/**
 * 新版首页：banner、顶部、中部、底部与咨询功能按钮
 */
public class TemplateModernFragment extends TemplateBaseFragment {

	@Override
	protected Template getTemplate() {
		return Template.modern;
	}

	@Override
	protected void addButtonGroups(FragmentTransaction transaction, MainMenusRes mainMenusRes) {
		addButtons(transaction, R.id.templateTopLayout, mainMenusRes.getTopButtons());
		addButtons(transaction, R.id.templateMiddleLayout, mainMenusRes.getMiddleButtons());
		// The layout must contain all four container ids, otherwise the replace fails when the
		// transaction runs.
		addButtons(transaction, R.id.templateBottomLayout, mainMenusRes.getBottomButtons());
		addButtons(transaction, R.id.templateConsLayout, mainMenusRes.getConsButtons());
	}
}
