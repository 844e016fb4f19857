/*
 * Loads three parallel string-array resources once and resolves a function code, by its position,
 * to an action suffix from either the module list or the web list. The single instance is created
 * on the first getInstance call, which is synchronized.
 */
package com.wellebex.servicewindow.a1.config;

import android.content.res.Resources;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

import java.util.Arrays;
import java.util.List;

/**
 * 服务窗功能配置：按功能编码(appCode)取对应的action(包名之后的部分)，
 * 取自资源 wellebex_servicewindow_codes、wellebex_servicewindow_module_actions、wellebex_servicewindow_web_actions(同序)
 */
public class ServiceWindowActionConfig {

    private static ServiceWindowActionConfig instance;

    private List<String> codes;
    private String[] moduleActions;
    private String[] webActions;

    private ServiceWindowActionConfig() {
        Resources resources = Ioc.getIoc().getApplication().getResources();
        codes = Arrays.asList(resources.getStringArray(R.array.wellebex_servicewindow_codes));
        moduleActions = resources.getStringArray(R.array.wellebex_servicewindow_module_actions);
        webActions = resources.getStringArray(R.array.wellebex_servicewindow_web_actions);
    }

    public static synchronized ServiceWindowActionConfig getInstance() {
        if (instance == null) {
            instance = new ServiceWindowActionConfig();
        }
        return instance;
    }

    /**
     * 功能对应的action
     *
     * @param appCode  功能编码
     * @param isModule 功能模块(true)或网页链接(false)
     * @return 未配置时为null
     */
    public String getNaviAction(String appCode, boolean isModule) {
        // indexOf compares with equals, so a null or unknown code gives -1 and the method returns
        // null. With duplicate codes, the first one wins.
        int index = codes.indexOf(appCode);
        if (index < 0) {
            return null;
        }
        String[] actions = isModule ? moduleActions : webActions;
        // An action array may be shorter than codes. For example, a code at index 5 with only 4
        // web actions returns null instead of throwing.
        return index < actions.length ? actions[index] : null;
    }
}
