/*
 * 替身（stand-in）：友盟统计 SDK（com.umeng.analytics）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不上报任何数据，只把每次调用按顺序记在 CALLS 里。
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** 记下的调用，如 "onPageStart SplashActivity" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(String page) {
        CALLS.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        CALLS.add("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        CALLS.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        // The call is only recorded, while the real SDK saves any unsent statistics before the
        // process ends.
        CALLS.add("onKillProcess");
    }
}
