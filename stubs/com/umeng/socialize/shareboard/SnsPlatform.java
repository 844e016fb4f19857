/*
 * 替身（stand-in）：友盟分享 SDK（com.umeng.socialize）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不分享到任何平台：调用记在 UMShareAPI.CALLS 里，分享总是向监听报告取消。
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
