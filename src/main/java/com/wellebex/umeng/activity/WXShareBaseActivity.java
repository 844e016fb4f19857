/*
 * Closes this WeChat callback activity right after the superclass has handled the WeChat response,
 * whatever its result code.
 */
package com.wellebex.umeng.activity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调基类
 */

public class WXShareBaseActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        if (resp != null) {
            int eCode = resp.errCode; // 0微信调起分享成功，-2微信调起分享取消
        }

        this.finish();
    }
}
