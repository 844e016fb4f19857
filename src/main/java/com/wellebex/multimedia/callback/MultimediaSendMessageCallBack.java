package com.wellebex.multimedia.callback;

/**
 * description: IM消息发送回调接口
 */
public interface MultimediaSendMessageCallBack {

    /**
     * description: 发送IM消息成功回调
     */
    void onSuccess();

    /**
     * description: 发送IM消息失败回调
     * @param errorCode 错误码
     * @param throwable 异常数据
     */
    void onFail(int errorCode, Throwable throwable);
}
