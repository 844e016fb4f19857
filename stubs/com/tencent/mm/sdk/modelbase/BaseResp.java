/*
 * 替身（stand-in）：微信开放 SDK（com.tencent.mm.sdk）。真实 SDK 与微信客户端在此不能获得，只留应用调用的成员；
 * 计费替身：手机上没有微信，支付请求到不了任何应用，所以不会有“已支付”的回应。
 */
package com.tencent.mm.sdk.modelbase;

/** 替身自己从不发出回应；测试可以自建一个子类交给回调 */
public abstract class BaseResp {

    /**
     * Only two codes are defined, while the real SDK has more.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
