/*
 * Lazily loaded singleton that reads four string arrays from the application resources once and
 * answers lookups by app code.
 */
package com.wellebex.main.a1.config;

import android.content.res.Resources;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

import java.util.Arrays;
import java.util.List;

/**
 * 导航功能配置：按功能编码(appCode)取对应的action(包名之后的部分)及是否需要登录，
 * 取自资源 wellebex_navi_codes、wellebex_navi_module_actions、wellebex_navi_web_actions
 * (同序)与 wellebex_navi_power_codes
 */
public class NaviActionConfig {

	private static NaviActionConfig instance;

	private List<String> codes;
	private String[] moduleActions;
	private String[] webActions;
	private List<String> powerCodes;

	private NaviActionConfig() {
		Resources resources = Ioc.getIoc().getApplication().getResources();
		// Codes and both action arrays are matched by index, so their entries must stay in the
		// same order.
		codes = Arrays.asList(resources.getStringArray(R.array.wellebex_navi_codes));
		moduleActions = resources.getStringArray(R.array.wellebex_navi_module_actions);
		webActions = resources.getStringArray(R.array.wellebex_navi_web_actions);
		powerCodes = Arrays.asList(resources.getStringArray(R.array.wellebex_navi_power_codes));
	}

	public static synchronized NaviActionConfig getInstance() {
		if (instance == null) {
			instance = new NaviActionConfig();
		}
		return instance;
	}

	/**
	 * 该功能是否需要登录
	 */
	public boolean isNaviNeedPower(String appCode) {
		// Exact string membership in the power codes list.
		return powerCodes.contains(appCode);
	}

	/**
	 * 功能对应的action
	 *
	 * @param appCode  功能编码
	 * @param isModule 功能模块(true)或网页链接(false)
	 * @return 未配置时为null
	 */
	public String getNaviAction(String appCode, boolean isModule) {
		int index = codes.indexOf(appCode);
		if (index < 0) {
			return null;
		}
		String[] actions = isModule ? moduleActions : webActions;
		// Guards against shorter action arrays; for example, a code at index 5 with only 4 web
		// actions gives null.
		return index < actions.length ? actions[index] : null;
	}
}
