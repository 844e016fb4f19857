/*
 * Event telling listeners which message views to refresh. The no-argument constructor defaults to
 * badge-only, and a null type passed to the other constructor stays null.
 */
package com.wellebex.bridge.event;

import com.wellebex.bridge.enums.MessageRefreshTypeEnum;

/**
 * 消息刷新事件
 */
public class MessageRefreshEvent {

	private MessageRefreshTypeEnum type;

	/**
	 * 只刷新消息角标
	 */
	public MessageRefreshEvent() {
		this(MessageRefreshTypeEnum.TYPE_BADGE);
	}

	public MessageRefreshEvent(MessageRefreshTypeEnum type) {
		this.type = type;
	}

	public MessageRefreshTypeEnum getType() {
		return type;
	}
}
