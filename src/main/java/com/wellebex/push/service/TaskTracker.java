/*
 * Counts push tasks that are queued or running; every method synchronizes on this instance, so
 * submitter and pool threads never race.
 */
package com.wellebex.push.service;

/**
 * 已提交还未执行完的推送任务数
 */
public class TaskTracker {

	private int count;

	public TaskTracker(BaseNotificationService notificationService) {
	}

	public synchronized void increase() {
		count++;
	}

	public synchronized void decrease() {
		count--;
	}

	public synchronized int getCount() {
		return count;
	}
}
