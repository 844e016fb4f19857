package com.wellebex.multimedia.observer;

import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;

import java.util.List;

/**
 * @Describe: 针对消息事件的观察者模式
 */
public interface IMultimediaIMMessageObservered {


    /**
     * 注册消息的观察者
     * @param observer
     */
    void registerObserver(MultimediaIMMessageCallBack observer);

    /**
     * 取消消息的观察者
     * @param observer
     */
    void unRegisterObserver(MultimediaIMMessageCallBack observer);

    /**
     * 文本消息数据回调
     * @param textEntity
     */
    void onGetTextMessage(MultimediaChatTextEntity textEntity);

    /**
     * 提示消息的回调
     * @param tipEntity
     */
    void onGetTipMessage(MultimediaChatTipEntity tipEntity);

    /**
     * 图片消息回调
     * @param picEntity
     */
    void onGetImageMessage(MultimediaChatPicEntity picEntity);

    /**
     * 音频消息回调
     * @param audioEntity
     */
    void onGetAudioMessage(MultimediaChatAudioEntity audioEntity);

    /**
     * Emoji消息回调
     * @param emojiEntity
     */
    void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity);

    /**
     * 自定义消息回调
     * @param customMessageEntity
     */
    void onGetCustomMessage(BaseCustomMessageEntity customMessageEntity);

    /**
     * 展示的历史信息
     * @param list
     * @param hasMore
     * @param timeStamp
     */
    void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> list, boolean hasMore, long timeStamp);


    /**
     * 退出账户登录
     */
    void logoutIMServer();
}
