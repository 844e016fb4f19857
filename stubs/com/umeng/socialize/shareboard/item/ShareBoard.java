/*
 * 替身（stand-in）：友盟分享 SDK（com.umeng.socialize）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不分享到任何平台：调用记在 UMShareAPI.CALLS 里，分享总是向监听报告取消。
 */
package com.umeng.socialize.shareboard.item;

import android.app.Dialog;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** SDK 自带的分享面板；应用不打开它，替身只留 PlatformClickListener 用到的成员 */
public class ShareBoard {

    Dialog dialog;
    Context context;

    void sharePlatform(SnsPlatform platform, SHARE_MEDIA media) {
    }
}
