/*
 * Local record of one IM message's id, type, time and read flag, filled in by the four-argument
 * constructor. The constructor leaves the @Id column at 0 for the database layer to assign. Only
 * id has a setter, so the other fields cannot change after construction.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 缓存在本地的IM消息（记录消息类型、时间和是否已读）
 */
public class IMMessageResDB {

	@Id
	private int id;// 本地Id 数据库用
	private String messageId;// IM消息ID
	private String messageType;// 消息类型(MessageDetailType)
	private long time;// 消息时间
	private boolean read;// 是否已读

	public IMMessageResDB() {
	}

	public IMMessageResDB(String messageId, String messageType, long time, boolean read) {
		this.messageId = messageId;
		this.messageType = messageType;
		this.time = time;
		this.read = read;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public long getTime() {
		return time;
	}

	public boolean isRead() {
		return read;
	}
}
