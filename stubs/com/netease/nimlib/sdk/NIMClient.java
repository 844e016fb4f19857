/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：各服务每类一个实例
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private static StatusCode status = StatusCode.UNLOGIN;

    /**
     * 应用启动时初始化：替身在此丢弃上一进程留在内存里的服务（消息、会话、登录状态）
     */
    public static synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        services.clear();
        status = StatusCode.UNLOGIN;
    }

    /**
     * This stub builds each class with its no-argument constructor on first use and then reuses
     * it, and a class without one throws IllegalArgumentException.
     */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return status;
    }

    /**
     * 替身内部：AuthService 登录、退出时设置
     */
    public static void setStatus(StatusCode statusCode) {
        status = statusCode;
    }
}
