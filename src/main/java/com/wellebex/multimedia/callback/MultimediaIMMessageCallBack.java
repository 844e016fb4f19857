package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;

import java.util.List;

/**
 * description: 负责IM回调数据处理
 */
public interface MultimediaIMMessageCallBack {

	/**
	 * description: 获取语音消息
	 * @param audioEntity 音频实体
	 */
	void onGetAudioMessage(MultimediaChatAudioEntity audioEntity);

	/**
	 * descripiton: 获取图片消息
	 * @param picEntity
	 */
	void onGetImageMessage(MultimediaChatPicEntity picEntity);

	/**
	 * descripiton:获取自定义消息
	 * @param baseCustomMessageEntity
	 */
	void onGetCustomMessage(BaseCustomMessageEntity baseCustomMessageEntity);

	/**
	 * descripiton: 获取tip消息
	 * @param tipEntity
	 */
	void onGetTipMessage(MultimediaChatTipEntity tipEntity);

	/**
	 * descripiton: 获取文本消息
	 * @param textEntity
	 */
	void onGetTextMessage(MultimediaChatTextEntity textEntity);

	/**
	 * description: 获取表情
	 * @param emojiEntity
	 */
	void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity);

    /**
     * description: 获取历史消息
     * @param list
     */
    void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> list,boolean isMsgExist,long msgTimeStamp);
	/**
	 * 获取订阅者名称
	 */
	String getObserverName();

	/**
	 * 退出IM服务器
	 */
	void logoutIMServer();
}
