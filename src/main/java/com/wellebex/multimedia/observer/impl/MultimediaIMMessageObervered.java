/*
 * Fans each incoming IM event out to every registered message callback. Callbacks are kept in a
 * HashMap keyed by their observer name, so at most one callback per name is registered, and
 * delivery order follows the map, not registration order. Each on* method and logoutIMServer loops
 * over the current values and calls the same-named method on each callback; with none registered,
 * nothing happens.
 */
package com.wellebex.multimedia.observer.impl;

import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.observer.IMultimediaIMMessageObservered;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe: 消息到达之后的，回调的处理
 */
public class MultimediaIMMessageObervered implements IMultimediaIMMessageObservered {

    /**
     * Keyed by getObserverName(). Nothing here synchronizes access, and a callback that registers
     * or unregisters during a dispatch loop would make the HashMap iterator throw
     * ConcurrentModificationException.
     */
    private Map<String, MultimediaIMMessageCallBack> observerMap = new HashMap<>();


    @Override
    public void registerObserver(MultimediaIMMessageCallBack observer) {
        // Null callbacks are ignored, and a later callback with an already-registered name is
        // dropped. For example, registering A and then B, both named "chat", leaves A in place
        // until that name is unregistered.
        if(observer != null && !observerMap.containsKey(observer.getObserverName())){
            observerMap.put(observer.getObserverName(), observer);
        }
    }

    @Override
    public void unRegisterObserver(MultimediaIMMessageCallBack observer) {
        // Removal goes by name only, so any callback reporting the same name removes the
        // registered one; observer must be non-null because its name is read without a check.
        if(observerMap.containsKey(observer.getObserverName())){
            observerMap.remove(observer.getObserverName());
        }
    }

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity textEntity) {
        // The emptiness check only skips creating the iterator; the loop alone would do nothing on
        // an empty map, as onGetHistoryMessage shows.
        if(!observerMap.isEmpty()){
            for(MultimediaIMMessageCallBack observer : observerMap.values()){
                observer.onGetTextMessage(textEntity);
            }
        }
    }

    @Override
    public void onGetTipMessage(MultimediaChatTipEntity tipEntity) {
        if(!observerMap.isEmpty()){
            for(MultimediaIMMessageCallBack observer : observerMap.values()){
                observer.onGetTipMessage(tipEntity);
            }
        }
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity picEntity) {
        if(!observerMap.isEmpty()){
            for(MultimediaIMMessageCallBack observer : observerMap.values()){
                observer.onGetImageMessage(picEntity);
            }
        }
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity audioEntity) {
        if(!observerMap.isEmpty()){
            for(MultimediaIMMessageCallBack observer : observerMap.values()){
                observer.onGetAudioMessage(audioEntity);
            }
        }
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
        if(!observerMap.isEmpty()){
            for(MultimediaIMMessageCallBack observer : observerMap.values()){
                observer.onGetEmojiMessage(emojiEntity);
            }
        }
    }

    @Override
    public void onGetCustomMessage(BaseCustomMessageEntity customMessageEntity) {
        if(!observerMap.isEmpty()){
            for(MultimediaIMMessageCallBack observer : observerMap.values()){
                observer.onGetCustomMessage(customMessageEntity);
            }
        }
    }

    @Override
    public void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> list, boolean hasMore, long timeStamp) {
        // Every callback receives the same list reference, so a change one callback makes to it is
        // seen by the callbacks after it.
        for(MultimediaIMMessageCallBack observer : observerMap.values()){
            observer.onGetHistoryMessage(list, hasMore, timeStamp);
        }
    }

    @Override
    public void logoutIMServer() {
        // Only notifies the callbacks; the map is left intact, so callbacks stay registered after
        // logout.
        for(MultimediaIMMessageCallBack observer : observerMap.values()){
            observer.logoutIMServer();
        }
    }

}
