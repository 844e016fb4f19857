/*
 * 替身（stand-in）：友盟分享 SDK（com.umeng.socialize）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不分享到任何平台：调用记在 UMShareAPI.CALLS 里，分享总是向监听报告取消。
 */
package com.umeng.socialize.media;

import android.content.Context;

/** 分享图，来自资源号或网址；替身不加载图片 */
public class UMImage implements UMediaObject {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
