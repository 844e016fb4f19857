/*
 * Wraps each push task so the tracker's count rises before it is queued and falls in finally when
 * it ends, even if it throws. Once the executor is shut down, tasks are dropped without being
 * counted.
 */
package com.wellebex.push.service;

import java.util.concurrent.ExecutorService;

/**
 * 把推送任务(连接、发送)提交到推送服务的线程池依次执行，并由TaskTracker计数
 */
public class TaskSubmitter {

	private final BaseNotificationService notificationService;

	public TaskSubmitter(BaseNotificationService notificationService) {
		this.notificationService = notificationService;
	}

	/**
	 * 提交任务；线程池已关闭(服务已结束)时不执行
	 */
	public void submit(final Runnable task) {
		ExecutorService executorService = notificationService.getExecutorService();
		if (executorService.isShutdown()) {
			return;
		}
		final TaskTracker taskTracker = notificationService.getTaskTracker();
		// Counted before submit, so a task still waiting in the queue already makes getCount
		// non-zero.
		taskTracker.increase();
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					taskTracker.decrease();
				}
			}
		});
	}
}
