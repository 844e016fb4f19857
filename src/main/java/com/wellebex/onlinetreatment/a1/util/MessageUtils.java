/*
 * Writes a message the patient sent in chat into the local message database. The order's identity
 * record is created on first use, and each later message is linked to it.
 */
package com.wellebex.onlinetreatment.a1.util;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.UUID;

/**
 * 患者在聊天中发出的消息入库（消息中心的会话列表显示其摘要）
 */
public class MessageUtils {

	/**
	 * 保存患者发出的一条消息：订单没有会话身份时先建身份，再存消息（已读）
	 */
	public static synchronized void savePatientMessage(String orderId, long patId, String docPic, String docName,
			String summary, String patName, String docSect, String classType, String sessionId, long docId,
			String dcbId, String consTypeName) {
		// There is one identity per orderId, and later messages for the same order reuse it.
		// Because the method is synchronized, two threads cannot both find no identity and each
		// create one.
		MessageIdentityResDB identity = MessageDataBaseUtil.getIdentityByOrderId(orderId);
		if (identity == null) {
			identity = new MessageIdentityResDB();
			identity.setCiden("doc");
			identity.setOrderId(orderId);
			identity.setPatid(patId);
			identity.setClg(docPic);
			identity.setCn(docName);
			identity.setSessionId(sessionId);
			identity.setDcbId(dcbId);
			MessageDataBaseUtil.saveMessageIdentity(identity);
			// The id is read back after the save because the message below links to the identity
			// by that id.
			identity.setIdenyityId(MessageDataBaseUtil.getMessageIdentityId(identity));
		}
		// The patient, doctor and consult details go into the content as JSON. classType is also
		// stored in its own column, and the summary is stored only as a column.
		BaseJSONObject content = new BaseJSONObject();
		content.put("pn", patName);
		content.put("docname", docName);
		content.put("deptname", docSect);
		content.put("classType", classType);
		content.put("docId", docId);
		content.put("dcbId", dcbId);
		content.put("consTypeName", consTypeName);
		MessageResDB message = new MessageResDB();
		message.setIdenyityId(identity.getIdenyityId());
		message.setUuid(UUID.randomUUID().toString());
		// Saved as already read, since the patient wrote it.
		message.setIsRead(1);
		message.setUsId(WellebexUserManager.getInstance().getUsId());
		// The timestamp is the device clock in milliseconds at the moment of saving.
		message.setDate(System.currentTimeMillis());
		message.setSummary(summary);
		message.setContent(content.toString());
		message.setClassType(classType);
		MessageDataBaseUtil.saveMessage(message);
	}
}
