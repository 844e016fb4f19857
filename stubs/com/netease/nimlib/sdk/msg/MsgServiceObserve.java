/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息相关的观察者注册；MsgService 在消息到达、状态和会话变化时通知它们
 */
public class MsgServiceObserve {

    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<Observer<List<IMMessage>>>();

    private final List<Observer<List<RecentContact>>> recentContactObservers = new ArrayList<Observer<List<RecentContact>>>();

    /**
     * Nothing in this stub ever notifies these observers, while the real SDK calls them when a
     * message is revoked.
     */
    private final List<Observer<IMMessage>> revokeObservers = new ArrayList<Observer<IMMessage>>();

    private final List<Observer<IMMessage>> msgStatusObservers = new ArrayList<Observer<IMMessage>>();

    private final List<Observer<AttachmentProgress>> progressObservers = new ArrayList<Observer<AttachmentProgress>>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        change(receiveObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        change(recentContactObservers, observer, register);
    }

    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        change(revokeObservers, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        change(msgStatusObservers, observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        change(progressObservers, observer, register);
    }

    void notifyReceiveMessage(List<IMMessage> messages) {
        notify(receiveObservers, messages);
    }

    void notifyRecentContact(List<RecentContact> contacts) {
        notify(recentContactObservers, contacts);
    }

    void notifyMsgStatus(IMMessage message) {
        notify(msgStatusObservers, message);
    }

    void notifyAttachmentProgress(AttachmentProgress progress) {
        notify(progressObservers, progress);
    }

    private static <T> void change(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static <T> void notify(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : new ArrayList<Observer<T>>(observers)) {
            observer.onEvent(event);
        }
    }
}
