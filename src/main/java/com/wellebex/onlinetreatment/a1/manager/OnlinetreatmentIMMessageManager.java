/*
 * Wraps the local database for stored chat message records, which are looked up by their messageId
 * column. The save path first checks whether the id exists and then either updates the stored row,
 * using its primary id, or inserts a new one. Query exceptions are swallowed, so a failed lookup
 * counts as "not found" or "not read". The class also decides whether an incoming message belongs
 * to the conversation on screen.
 */
package com.wellebex.onlinetreatment.a1.manager;

import com.wellebex.bridge.entity.db.IMMessageResDB;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;

import java.util.List;

/**
 * 
 * 类描述： 缓存在本地的IM消息管理类
 */
public class OnlinetreatmentIMMessageManager {
	
	/**
	 * 保存IM单条消息
	 *
	 * @param message
	 */
    public static void saveOrUpdateIMMessage(IMMessageResDB message) {
		String messageId = message.getMessageId();
		// 判断消息是否存在 如果存在则采取更新操作
        if (isMessageExsit(messageId)) {
        	IMMessageResDB msg = getIMMessageById(messageId);
        	message.setId(msg.getId());
			Ioc.getIoc().getDb().update(message);
        }else{
			Ioc.getIoc().getDb().saveBindingId(message);
        }
	}

	/**
	 * 保存IM多条消息
	 *
	 * @param messageList
	 */
	public static void saveOrUpdateIMMessageList(List<IMMessageResDB> messageList) {
		// Each item is checked and saved on its own, so the list costs one or two queries per
		// message plus one write.
		for(IMMessageResDB message : messageList){
			saveOrUpdateIMMessage(message);
		}
	}
	
	/**
	 * 根据条件删除
	 *
	 * @param message
	 */
	public static void deleteIMMessage(IMMessageResDB message) {
		Ioc.getIoc().getDb().delete(message);
	}
	
	/**
	 * 根据条件删除一组
	 *
	 * @param messageList
	 */
	public static void deleteIMMessageList(List<IMMessageResDB> messageList) {
		Ioc.getIoc().getDb().deleteAll(messageList);
	}
	
	/**
	 * 查询单条消息
	 *
	 * @param messageId
	 * @return
	 */
	public static IMMessageResDB getIMMessageById(String messageId){
		IMMessageResDB msg = null;
		Selector selector = Selector.from(IMMessageResDB.class);
		selector.where("messageId", "=", messageId);
		try {
			// Any query failure leaves msg null, so callers can't tell a database error from a
			// missing message.
			msg = (IMMessageResDB) Ioc.getIoc().getDb().findFirst(selector);
		} catch (Exception e) {
		}
		return msg;
	}
	
	/**
	 * 查询消息是否存在(直接根据messageId判断)
	 *
	 * @param messageId
	 * @return
	 */
	public static boolean isMessageExsit(String messageId){
		boolean result = false;
		Selector selector = Selector.from(IMMessageResDB.class);
		selector.where("messageId", "=", messageId);
		try {
			IMMessageResDB msg = (IMMessageResDB) Ioc.getIoc().getDb().findFirst(selector);
			if (msg != null) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 查询消息是否已读(直接根据messageId判断)
	 *
	 * @param messageId
	 * @return
	 */
	public static boolean isMessageRead(String messageId){
		boolean result = false;
		Selector selector = Selector.from(IMMessageResDB.class);
		selector.where("messageId", "=", messageId);
		try {
			IMMessageResDB msg = (IMMessageResDB) Ioc.getIoc().getDb().findFirst(selector);
			if (msg != null) {
				// A missing message, or a failed query, reports false, which is the same result as
				// unread.
				result = msg.isRead();
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 判断新消息是否属于当前会话 条件为 classType && patId && sessionId && orderId
	 * @param curClassType
	 * @param currPatId
	 * @param curSeessionid
	 * @param currOrderId
	 * @param classType
	 * @param patId
	 * @param sessionId
	 * @param orderId
	 * @return
	 */
	public static boolean isCurrentMessage(String curClassType, long currPatId, String curSeessionid, long currOrderId,
			String classType, long patId, String sessionId, long orderId) {

		// All four checks must pass. A false result at any step stays false through the later
		// steps, so the method works as classType AND patId AND session AND orderId.
		boolean isCurrentReg = false;

		if (classType != null && classType.equals(curClassType)) {
			isCurrentReg = true;
		}
		if (patId == currPatId) {
			if (isCurrentReg) {
				isCurrentReg = true;
			}else {
				isCurrentReg = false;
			}
		}else {
			isCurrentReg = false;
		}
		// An incoming sessionId equal to "olttreat" skips the session comparison, so such messages
		// are matched on class type, patient and order only.
		if ("olttreat".equals(sessionId)) {
			if (isCurrentReg) {
				isCurrentReg = true;
			}else {
				isCurrentReg = false;
			}
		}else{
			if (curSeessionid.equals(sessionId)) {
				if (isCurrentReg) {
					isCurrentReg = true;
				}else {
					isCurrentReg = false;
				}
			}else {
				isCurrentReg = false;
			}
			
		}
		if (orderId == currOrderId) {
			if (isCurrentReg) {
				isCurrentReg = true;
			}else {
				isCurrentReg = false;
			}
		}else {
			isCurrentReg = false;
		}
		return isCurrentReg;

	}
}
