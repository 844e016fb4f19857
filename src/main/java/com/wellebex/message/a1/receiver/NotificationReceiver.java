/*
 * Accepts a broadcast only if its action is the package name followed by ".SHOW_NOTIFICATION" and
 * its NOTIFICATION_API extra equals the wellebex_push_api_key string resource. It then passes the
 * user id, title and message extras to a new Notifier. A broadcast that fails either check is
 * ignored.
 */
package com.wellebex.message.a1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.message.a1.notifier.Notifier;

/**
 * 推送接受处理
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent != null) {
			final String action = intent.getAction();
			
			if (String.format("%s.SHOW_NOTIFICATION", context.getPackageName())
					.equals(action)) {

				// api校验
				String channel = intent.getStringExtra("NOTIFICATION_API");
				if (channel != null && channel.equals(context.getResources().getString(R.string.wellebex_push_api_key))) {//api是否正确
					// notification参数
					String userId = intent.getStringExtra("NOTIFICATION_ID");
					String title = intent.getStringExtra("NOTIFICATION_TITLE");
					String message = intent.getStringExtra("NOTIFICATION_MESSAGE");

					// 发出通知
					Notifier notifier = new Notifier(context);
					notifier.notify(userId, title, message);
				}
			}

		}
	}
}
