/*
 * 替身（stand-in）：微信开放 SDK（com.tencent.mm.sdk）。真实 SDK 与微信客户端在此不能获得，只留应用调用的成员；
 * 计费替身：手机上没有微信，支付请求到不了任何应用，所以不会有“已支付”的回应。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** 没有微信客户端：注册与发送都失败，也没有微信发来的 Intent 可处理 */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // This is always false, while the real SDK reports whether WeChat is installed on
                // the device.
                return false;
            }

            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
