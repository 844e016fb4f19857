/*
 * Joins a stored message with the identity it belongs to into one list row. The constructor copies
 * the message's fields through the inherited setters. It copies the identity's avatar, patient,
 * order, session and service ids into its own fields, which only have getters.
 */
package com.wellebex.bridge.entity.db;

/**
 * 咨询消息列表中的一行：一个会话身份(MessageIdentityResDB)下最新的一条消息，带上该身份的信息。
 * 由MessageDataBaseUtil查询组成，不单独存表。
 */
public class MessageDiagResDB extends MessageResDB {

	private String clg;// 医生头像
	private Long patid;// 就诊人ID
	private String orderId;// 订单ID
	private String sessionId;// IM会话ID
	private String dcbId;// 个性化服务ID

	/**
	 * Both arguments must be non-null. The message's idenyityId is copied as it stands, with no
	 * check that it matches the identity passed in.
	 */
	public MessageDiagResDB(MessageResDB message, MessageIdentityResDB identity) {
		setId(message.getId());
		setIdenyityId(message.getIdenyityId());
		setUuid(message.getUuid());
		setIsRead(message.getIsRead());
		setUsId(message.getUsId());
		setSummary(message.getSummary());
		setDate(message.getDate());
		setContent(message.getContent());
		setClassType(message.getClassType());
		clg = identity.getClg();
		patid = identity.getPatid();
		orderId = identity.getOrderId();
		sessionId = identity.getSessionId();
		dcbId = identity.getDcbId();
	}

	public String getClg() {
		return clg;
	}

	public Long getPatid() {
		return patid;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getDcbId() {
		return dcbId;
	}
}
