package com.wellebex.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 功能说明: 分享平台点击监听 <br>
 */
public interface IShareItemClickListener {

    /**
     * 点击分享平台
     */
    void onClick(SHARE_MEDIA platform);
}
