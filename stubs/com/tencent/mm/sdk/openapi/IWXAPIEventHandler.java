/*
 * 替身（stand-in）：微信开放 SDK（com.tencent.mm.sdk）。真实 SDK 与微信客户端在此不能获得，只留应用调用的成员；
 * 计费替身：手机上没有微信，支付请求到不了任何应用，所以不会有“已支付”的回应。
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
