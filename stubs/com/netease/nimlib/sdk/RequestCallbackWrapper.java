/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk;

/**
 * 把三种结果合成一个 onResult：成功时 code 为 200，异常时为 1000
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
