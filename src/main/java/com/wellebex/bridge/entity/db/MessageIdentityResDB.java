/*
 * Describes who a conversation is with and for which patient, order, session and service, keyed by
 * the local id that messages point to through idenyityId. parseToObject builds an identity from a
 * push title in JSON but fills only ciden, cid, clg, cn and the patient id. Order, session and
 * service ids stay null until their setters are called, and idenyityId stays 0 until the database
 * assigns it.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的会话身份：消息来自谁(医生或系统)、属于哪个就诊人和订单。多条消息(MessageResDB)通过idenyityId
 * 归到同一身份下。
 */
public class MessageIdentityResDB {

	@Id
	private long idenyityId;// 本地Id 数据库用
	private String ciden;// 身份类型，如医生"doc"
	private Long cid;// 对方ID(医生ID或用户ID)
	private String clg;// 对方头像
	private String cn;// 对方名称
	private Long patid;// 就诊人ID
	private String orderId;// 订单ID
	private String sessionId;// IM会话ID
	private String dcbId;// 个性化服务ID

	/**
	 * 由推送消息的标题(JSON：ciden、cid、clg、cn)生成身份
	 *
	 * @param title 推送标题
	 * @param patId 就诊人ID
	 */
	public static MessageIdentityResDB parseToObject(String title, Long patId) throws JSONException {
		// Throws JSONException when the title is not a JSON object, so a malformed push title
		// produces no identity and the caller must handle the exception.
		JSONObject json = new JSONObject(title);
		MessageIdentityResDB identity = new MessageIdentityResDB();
		// A missing key gives null rather than an empty string, so callers must null-check the
		// name, type and avatar.
		identity.setCiden(json.optString("ciden", null));
		// cid is read only when the key is present and not JSON null; otherwise it stays null
		// instead of becoming 0. getLong throws JSONException if the value cannot be converted to
		// a long.
		identity.setCid(json.has("cid") && !json.isNull("cid") ? json.getLong("cid") : null);
		identity.setClg(json.optString("clg", null));
		identity.setCn(json.optString("cn", null));
		identity.setPatid(patId);
		return identity;
	}

	public long getIdenyityId() {
		return idenyityId;
	}

	public void setIdenyityId(long idenyityId) {
		this.idenyityId = idenyityId;
	}

	public String getCiden() {
		return ciden;
	}

	public void setCiden(String ciden) {
		this.ciden = ciden;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public String getClg() {
		return clg;
	}

	public void setClg(String clg) {
		this.clg = clg;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public Long getPatid() {
		return patid;
	}

	public void setPatid(Long patid) {
		this.patid = patid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDcbId() {
		return dcbId;
	}

	public void setDcbId(String dcbId) {
		this.dcbId = dcbId;
	}
}
