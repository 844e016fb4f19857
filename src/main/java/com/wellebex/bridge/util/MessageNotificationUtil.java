/*
 * Builds and posts status-bar notifications for incoming messages, plus a bare notification used
 * only to play the default alert. showNotification chooses between the support-library builder and
 * the legacy Notification fields by platform level. It then posts under an id taken from the
 * current second and records that id with MessageManager. showMessageSound always posts under id
 * 0, so each call replaces the previous one.
 */
package com.wellebex.bridge.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.wellebex.R;
import com.wellebex.bridge.manager.MessageManager;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;

/**
 * 描述：通知栏通知消息展示工具类
 * 
 */
@SuppressLint("NewApi")
public class MessageNotificationUtil {

    @SuppressWarnings("deprecation")
    public static void showNotification(Context context, NotificationManager notificationManager, String messageContent, PendingIntent pendingIntent) {
        // Null, empty or blank content posts nothing and records no id.
        if (!Handler_String.isBlank(messageContent)) {
            Notification notification = null;
            if (Handler_System.hasJellyBean()) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // The title is the app name, and the ticker is the app name, four spaces and the
                // content. Default sound, vibration and lights are requested, with a green light
                // on for 500 ms and off for 1000 ms. The notification clears itself when tapped.
                notification = builder
                        .setContentTitle(context.getText(R.string.wellebex_app_name))
                        .setContentText(Handler_String.isEmpty(messageContent) ? "" : messageContent)
                        .setContentIntent(pendingIntent).setSmallIcon(R.drawable.wellebex_app_logo)
                        .setTicker(context.getText(R.string.wellebex_app_name) + "    " + (Handler_String.isEmpty(messageContent) ? "" : messageContent))
                        .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)// 声音,闪烁和震动
                        .setLights(Color.GREEN, 500, 1000).setAutoCancel(true).build();
                notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 允许三色灯闪烁
            }
            else {// 4.0;
                // The legacy path uses the same app-name-plus-content text as both ticker and
                // body, and attaches the pending intent through setLatestEventInfo.
                String noticiationStr = context.getText(R.string.wellebex_app_name) + "    " + (Handler_String.isEmpty(messageContent) ? "" : messageContent);
                notification = new Notification();
                notification.icon = R.drawable.wellebex_app_logo;
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
                notification.when = System.currentTimeMillis();
                notification.tickerText = noticiationStr;
                notification.setLatestEventInfo(context, context.getText(R.string.wellebex_app_name), noticiationStr, pendingIntent);
            }
            // With a null manager the notification is built but never posted, and no id is
            // recorded.
            if (notificationManager != null) {
                // Two messages within the same second get the same id, so the later one replaces
                // the earlier one on screen.
                int notificationId = (int) Handler_Time.getInstance().getTimeInSeconds(); // 获取当前秒数，作为通知的id
                MessageManager.getInstance().addNotificationId(notificationId);
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * 显示消息提醒声音
     */
    public static void showMessageSound(Context context) {
        // Uses the application context's manager, not one passed in by the caller.
        NotificationManager notificationManager = (NotificationManager) Ioc.getIoc().getApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.wellebex_app_logo)
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).build();
        if (notificationManager != null) {
            notificationManager.notify(0, notification);
        }
    }
}
