/*
 * 替身（stand-in）：友盟分享 SDK（com.umeng.socialize）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它不分享到任何平台：调用记在 UMShareAPI.CALLS 里，分享总是向监听报告取消。
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/** 微信分享回调页的基类；没有微信客户端，所以不会有回调进来 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Ignores the response; the SDK's class passes it on to its WeChat handler.
     */
    @Override
    public void onResp(BaseResp resp) {
    }
}
