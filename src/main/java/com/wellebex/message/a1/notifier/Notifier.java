/*
 * Turns a pushed message, given as a JSON title and a JSON body, into stored database rows and a
 * system notification. notify filters by user, saves an identity row and a message row through
 * MessageDataBaseUtil, and posts the parsed topic on EventBus. It then picks where a tap on the
 * notification leads, from the topic and from whether the app is in the background. The context
 * kept by the constructor is used for every intent and to fetch the NotificationManager.
 */
package com.wellebex.message.a1.notifier;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.MessageNotificationUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class Notifier {

	private NotificationManager notificationManager;
	private Context context;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * A usId of "-1" skips the user check; any other id must equal the really logged-in user's id,
	 * or the message is dropped before anything is saved. A null or empty title or body is also
	 * dropped. A JSONException from parsing or reading a key is logged and ends the call, but rows
	 * saved before the failing step stay saved.
	 */
	public void notify(String usId, String title, String message) {
		try {
			if (!"-1".equals(usId)) {
				if (!(WellebexUserManager.isUserRealLogined() && WellebexUserManager
						.getInstance().getUsId().equals(usId))) {
					return;
				}
			}
			if (Handler_String.isNull(title) || Handler_String.isNull(message)) {
				return;
			}
			BaseJSONObject jsonTitleObject = new BaseJSONObject(title);
			BaseJSONObject jsonMessageObject = new BaseJSONObject(message);
			Long patId = jsonMessageObject.getLong("pid");

			MessageIdentityResDB messageIdentityResDB = MessageIdentityResDB
					.parseToObject(title, patId);
			// Saved before the id lookup so that the message row below can point at this
			// identity's id.
			MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);
			long identityId = MessageDataBaseUtil
					.getMessageIdentityId(messageIdentityResDB);

			String uuid = jsonTitleObject.getString("uuid");
			String summary = jsonTitleObject.getString("c");
			long TimeStamp = jsonMessageObject.getLong("ts");

			MessageResDB messageDB = new MessageResDB();
			messageDB.setContent(message);
			messageDB.setDate(TimeStamp);
			messageDB.setIdenyityId(identityId);
			messageDB.setIsRead(0);
			messageDB.setSummary(summary);
			messageDB.setUsId(usId);
			messageDB.setUuid(uuid);

			MessageDataBaseUtil.saveMessage(messageDB);

			PendingIntent piTemp = null;
			Intent intent = new Intent();
			String Topic = jsonMessageObject.getString("cd");
			MessageRes messageRes = new MessageRes();
			messageRes.setTopic(Topic);
			messageRes.setBizId(jsonMessageObject.getString("bizid"));
			// Only the "pay" topic reads a bizKey; other topics leave it unset on the posted
			// MessageRes.
			if (!Handler_String.isBlank(Topic) && Topic.equals("pay")) {
				messageRes.setBizKey(jsonMessageObject.getString("bizKey"));
			}
			EventBus.getDefault().post(messageRes);
			// The "sch" topic always leads to the bring-to-front broadcast carrying doctor and
			// department ids, and it always shows a notification, whatever the push setting.
			if (!Handler_String.isBlank(Topic) && "sch".equals(Topic)) {
				intent = new Intent(
						MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1
								.val());
				intent.putExtra("type", "sch");
				intent.putExtra("doctorId",
						jsonMessageObject.getLong("docId"));
				intent.putExtra("sectionId",
						jsonMessageObject.getLong("deptId"));
				piTemp = PendingIntent.getBroadcast(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				EventBus.getDefault().post(
						new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
			} else {
				// In the background a tap sends the bring-to-front broadcast with no extras; in
				// the foreground it opens the main screen on the Message tab, clearing activities
				// above it.
				if (BridgeUtil.isBackground(context)) {
					intent = new Intent(
							MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1
									.val());
					piTemp = PendingIntent.getBroadcast(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					intent = new Intent(MainActionContants.ACTION_MAIN_MAIN_A1
							.val());
					intent.putExtra(MainTabEvent.MainTab.class.getName(),
							MainTabEvent.MainTab.Message);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					piTemp = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// A queue topic in the foreground also opens an alert screen at once, with
					// ring type defaulting to 1; any failure to start it is swallowed so that the
					// refresh event and notification still follow.
					if (Topic != null && Topic.equals("queue")
							&& WellebexUserManager.isUserRealLogined()
							&& WellebexUserManager.getInstance().isUsePush()) {
						try {
							Intent intentalert = new Intent(
									QueueActionContants.ACTION_QUEUE_ALERT_A1
											.val());
							intentalert.setPackage(context.getPackageName());
							intentalert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intentalert.putExtra("queRingType",
									jsonMessageObject.optInt("ringType", 1));
							intentalert.putExtra("queContent",
									jsonMessageObject
											.optString("notifuFrameContent"));
							context.startActivity(intentalert);
						} catch (Exception e) {
						}
					}
				}
				EventBus.getDefault().post(
						new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
				// A really logged-in user with push off keeps the stored message and refresh event
				// but gets no notification; a user who is not really logged in still gets one.
				if (WellebexUserManager.isUserRealLogined()
						&& !WellebexUserManager.getInstance().isUsePush()) {
					return;
				}
			}
			MessageNotificationUtil.showNotification(context,
					notificationManager, summary, piTemp);
		} catch (JSONException e) {
			Ioc.getIoc().getLogger().e(e);
			e.printStackTrace();
		}
	}
}
