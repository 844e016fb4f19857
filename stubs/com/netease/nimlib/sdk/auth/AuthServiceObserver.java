/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关的观察者注册
 */
public class AuthServiceObserver {

    private final List<Observer<StatusCode>> onlineStatusObservers = new ArrayList<Observer<StatusCode>>();

    private final List<Observer<LoginSyncStatus>> loginSyncObservers = new ArrayList<Observer<LoginSyncStatus>>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            onlineStatusObservers.add(observer);
        } else {
            onlineStatusObservers.remove(observer);
        }
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        if (register) {
            loginSyncObservers.add(observer);
        } else {
            loginSyncObservers.remove(observer);
        }
    }

    /**
     * Delivery is synchronous on the caller's thread, and iterating a copy lets an observer
     * unregister during its own callback.
     */
    void notifyOnlineStatus(StatusCode status) {
        for (Observer<StatusCode> observer : new ArrayList<Observer<StatusCode>>(onlineStatusObservers)) {
            observer.onEvent(status);
        }
    }

    void notifyLoginSyncStatus(LoginSyncStatus status) {
        for (Observer<LoginSyncStatus> observer : new ArrayList<Observer<LoginSyncStatus>>(loginSyncObservers)) {
            observer.onEvent(status);
        }
    }
}
