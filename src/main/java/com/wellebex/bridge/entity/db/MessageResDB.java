/*
 * One locally stored message, tied to its MessageIdentityResDB through idenyityId and to a user
 * through usId. A null classType marks a pushed system message, while a set classType marks a
 * consultation message with a doctor. isRead is an int flag in which 1 means read and 0 unread.
 * The class is a mutable bean whose fields are set one by one, as the MessageDiagResDB constructor
 * does when it copies them.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 本地保存的一条消息。没有classType的是系统消息(推送)，有classType的是与医生的咨询消息。
 */
public class MessageResDB {

	@Id
	private long id;// 本地Id 数据库用
	private long idenyityId;// 所属身份(MessageIdentityResDB)
	private String uuid;// 消息唯一标识
	private int isRead;// 是否已读：1已读，0未读
	private String usId;// 所属用户ID
	private String summary;// 摘要
	private long date;// 消息时间(毫秒)
	private String content;// 消息内容(JSON)
	private String classType;// 咨询类型(MessageClassType)，系统消息为空

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIdenyityId() {
		return idenyityId;
	}

	public void setIdenyityId(long idenyityId) {
		this.idenyityId = idenyityId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}
}
