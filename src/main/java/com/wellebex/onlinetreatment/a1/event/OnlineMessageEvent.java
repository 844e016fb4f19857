/*
 * Carries one audio chat message as the event payload, posted when that voice message is played
 * for the first time.
 */
package com.wellebex.onlinetreatment.a1.event;

import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;

/**
 * 聊天消息事件：语音消息第一次播放（标记为已读）
 */
public class OnlineMessageEvent {

	private MultimediaChatAudioEntity audioMessage;

	public MultimediaChatAudioEntity getAudioMessage() {
		return audioMessage;
	}

	public void setAudioMessage(MultimediaChatAudioEntity audioMessage) {
		this.audioMessage = audioMessage;
	}
}
