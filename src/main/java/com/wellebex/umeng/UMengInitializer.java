/*
 * Touches UMShareAPI with the application at startup; the returned instance is not kept.
 */
package com.wellebex.umeng;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

/**
 * 功能说明: 友盟初始化器 <br>
 */
public class UMengInitializer {

    /**
     * 在Application创建时初始化友盟分享
     */
    public static void initialize(Application application) {
        UMShareAPI.get(application);
    }
}
