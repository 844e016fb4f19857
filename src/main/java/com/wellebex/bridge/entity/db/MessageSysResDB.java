/*
 * Stores the id of each system message already shown as a notification, so that a lookup by msgId
 * can avoid notifying the same message again.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 已经显示过通知的系统消息，同一条系统消息只通知一次
 */
public class MessageSysResDB {

	@Id
	private int id;// 本地Id 数据库用
	private String msgId;// 系统消息ID

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
