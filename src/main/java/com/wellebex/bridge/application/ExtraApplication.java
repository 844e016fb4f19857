/*
 * Runs extra start-up work for the application in a fixed order: instant messaging, the Baidu map
 * SDK, UMeng, the WellebexApkSecurity filterIntruder check, and then the analytics manager with
 * the value 100.
 */
package com.wellebex.bridge.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.wellebex.R;
import com.wellebex.abs.manager.IMManager;
import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.base.security.WellebexApkSecurity;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.umeng.UMengInitializer;

/**
 * @desc 额外的Application初始化器
 */
public class ExtraApplication implements IApplicationInitListener {

    @Override
    public void initApplication(Application application) {
        //初始化即时通讯
        IMManager.subClassName = application.getResources().getString(R.string.wellebex_app_im_manager);
        // subClassName is set from a string resource on the line above, before getInstance is
        // first called here.
        IMManager.getInstance().init(application.getApplicationContext());

        //百度地图初始化
        try {
            // Any Throwable from the map SDK, errors included, is swallowed so that a failure
            // there does not stop the initializers after it.
            SDKInitializer.initialize(application);
        } catch (Throwable e) {
            // 不处理
        }

        //初始化U-MENG
        UMengInitializer.initialize(application);

        WellebexApkSecurity wellebexApkSecurity = new WellebexApkSecurity(application);
        wellebexApkSecurity.filterIntruder();

        //统计赋值
        HsAnalyticsManager.getInstance().initialize(application, 100);
    }
}
