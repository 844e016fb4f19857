/*
 * 替身（stand-in）：友盟分享 SDK（com.umeng.socialize）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不分享到任何平台：调用记在 UMShareAPI.CALLS 里，分享总是向监听报告取消。
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMShareAPI {

    /** 记下的调用，如 "doShare WEIXIN 标题|内容|链接" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** 平台客户端（微信、QQ）是否装在本机 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        CALLS.add("isInstall " + platform);
        // Every platform but WEIXIN, WEIXIN_CIRCLE included, is checked as the QQ package; the SDK
        // checks each platform's own client.
        String packageName = platform == SHARE_MEDIA.WEIXIN ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Never calls the listener; the SDK reports the outcome of removing the authorization to it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        CALLS.add("deleteOauth " + platform);
    }

    /** 不分享出去：记下后向监听报告取消 */
    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        CALLS.add("doShare " + action);
        if (listener != null) {
            listener.onCancel(action.platform);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CALLS.add("onActivityResult " + requestCode);
    }
}
