/*
 * 替身（stand-in）：友盟分享 SDK（com.umeng.socialize）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不分享到任何平台：调用记在 UMShareAPI.CALLS 里，分享总是向监听报告取消。
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * The image is dropped and never stored, while the real SDK attaches it to the share.
     */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    @Override
    public String toString() {
        return platform + " " + title + "|" + text + "|" + targetUrl;
    }
}
