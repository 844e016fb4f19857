/*
 * Process-wide singleton shared by the message handling code. A volatile flag marks a detail
 * request that is in flight, and a list guarded by the instance lock records the IDs of shown
 * notifications. Readers get a copy of the list, so they can iterate it while other threads keep
 * adding.
 */
package com.wellebex.bridge.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息处理状态：是否正在请求消息详情(请求期间收到的消息先排队)，以及已显示的通知ID(退出时一并清除)
 */
public class MessageManager {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final MessageManager instance = new MessageManager();

	/**
	 * volatile, so a write made on one thread is seen by other threads without a lock.
	 */
	private volatile boolean isRequestHttp;
	private final List<Integer> notificationIdList = new ArrayList<Integer>();

	private MessageManager() {
	}

	public static MessageManager getInstance() {
		return instance;
	}

	public boolean isRequestHttp() {
		return isRequestHttp;
	}

	public void setIsRequestHttp(boolean isRequestHttp) {
		this.isRequestHttp = isRequestHttp;
	}

	/**
	 * 记录已显示的通知ID
	 */
	public synchronized void addNotificationId(int notificationId) {
		notificationIdList.add(notificationId);
	}

	/**
	 * 已显示的通知ID(副本)
	 */
	public synchronized List<Integer> getNotificationIdList() {
		return new ArrayList<Integer>(notificationIdList);
	}
}
