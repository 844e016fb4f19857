package com.wellebex.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 功能说明: 分享结果监听 <br>
 */
public interface IShareResultListener {

    /**
     * 分享成功
     */
    void onShareSuccess(SHARE_MEDIA platformName);

    /**
     * 分享失败
     */
    void onShareFail(SHARE_MEDIA platformName);

    /**
     * 分享取消
     */
    void onShareCancel(SHARE_MEDIA platformName);
}
