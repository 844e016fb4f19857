/*
 * Ties push work to one executor: tasks submitted through getTaskSubmitter run on
 * getExecutorService and are counted by getTaskTracker.
 */
package com.wellebex.push.service;

import java.util.concurrent.ExecutorService;

/**
 * 推送服务：持有推送任务的线程池，连接推送服务器并在连接后上报用户状态
 */
public interface BaseNotificationService {

	/**
	 * 提交连接推送服务器的任务
	 */
	void connect();

	/**
	 * 上报当前用户状态(登录后由XmppManager调用)
	 */
	void sendAuthBeat();

	TaskSubmitter getTaskSubmitter();

	TaskTracker getTaskTracker();

	ExecutorService getExecutorService();
}
