/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * 登录服务：有账号和 token 就登录成功（302 为账号或密码错误），随后报告在线和同步完成
 */
public class AuthService {

    /**
     * No server is contacted: any non-blank account and token succeed, and the online and sync
     * events fire before the future is returned.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isBlank(info.getAccount()) || isBlank(info.getToken())) {
            return new AbortableFuture<LoginInfo>(302, null);
        }
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        NIMClient.setStatus(StatusCode.LOGINED);
        observer.notifyOnlineStatus(StatusCode.LOGINED);
        observer.notifyLoginSyncStatus(LoginSyncStatus.BEGIN_SYNC);
        observer.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);
        return new AbortableFuture<LoginInfo>(200, info);
    }

    public void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN);
        NIMClient.getService(AuthServiceObserver.class).notifyOnlineStatus(StatusCode.UNLOGIN);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
