/*
 * A Handler on the main looper: any message it receives starts an offline-message fetch, and the
 * message's own content is ignored.
 */
package com.wellebex.message.a1.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.message.a1.util.MessageUtils;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 离线消息：收到消息时，已登录用户取回推送服务未连接期间的消息，存入本地并通知
 */
public class OffLineNotificationThread extends Handler {

	private final Context context;

	public OffLineNotificationThread(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// For users not really logged in, the message is dropped with no fetch.
		if (WellebexUserManager.isUserRealLogined()) {
			MessageUtils.getOfflineMessage(context);
		}
	}
}
