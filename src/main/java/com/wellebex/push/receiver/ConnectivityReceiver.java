/*
 * Reconnects to the push server when the active network is connected, but only while the service's
 * task count is zero. Any queued or running push task, including an auth beat, therefore
 * suppresses the reconnect.
 */
package com.wellebex.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.push.service.BaseNotificationService;

/**
 * 网络恢复时重新连接推送服务器(已有推送任务在执行时不再提交)
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private final BaseNotificationService notificationService;

	public ConnectivityReceiver(BaseNotificationService notificationService) {
		this.notificationService = notificationService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, hence the null check.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()
				&& notificationService.getTaskTracker().getCount() == 0) {
			notificationService.connect();
		}
	}
}
