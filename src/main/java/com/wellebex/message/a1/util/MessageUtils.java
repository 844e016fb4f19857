/*
 * Fetches the pending message list from the server, stores each message locally, and then tells
 * the rest of the app to refresh. For each response item it first saves a sender identity record,
 * reads back that record's id, and links a new unread message record to it. The message body is a
 * JSON object whose keys depend on the topic. Items whose topic is "sch" also raise a system
 * notification. One refresh event covering all messages is posted after the whole list is handled,
 * not once per item.
 */
package com.wellebex.message.a1.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.MessageNotificationUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.response.message.MessageRes;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state; all storage work happens inside the request callback rather than in the calling
 * method itself.
 */
public class MessageUtils {

    /**
     * Starts the list request. The context is kept by the callback so it can build the
     * notification's pending intent later.
     */
    public static void getOfflineMessage(final Context context) {

        MessageRequestManager.getMessageList(context, new IHttpRequestListener<MessageRes>() {
            @Override
            public void onSuccess(MessageRes messageRes, List<MessageRes> messageResList, String s) {
                // A null list is ignored entirely, so no refresh event is posted. An empty list
                // still reaches the event post below.
                if (messageResList != null) {
                    // One formatter serves every item in this response. Create times must match
                    // this pattern, seconds included, or parsing fails.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


                    for (int i = 0; i < messageResList.size(); i++) {

                        MessageRes msgRes = messageResList.get(i);

                        // Null entries are skipped without affecting the other items.
                        if (msgRes != null) {

                            MessageIdentityResDB messageIdentityResDB = new MessageIdentityResDB();

                            messageIdentityResDB.setCiden(msgRes.getCiden());

                            // For "oltreate" messages the identity is the doctor (id, head picture
                            // and name). Every other topic is attributed to the user id, with an
                            // empty picture and a fixed system-message name.
                            if (msgRes.getTopic().equals("oltreate")) {//（离线）咨询
                                messageIdentityResDB.setCid(msgRes.getDocId());
                                messageIdentityResDB.setClg(msgRes.getDocHeadPicPath());
                                messageIdentityResDB.setCn(msgRes.getDocName());
                            } else {
                                messageIdentityResDB.setCid(msgRes.getUsId());
                                messageIdentityResDB.setClg("");
                                messageIdentityResDB.setCn("系统消息");
                            }

                            messageIdentityResDB.setPatid(msgRes.getPatId());

                            // The identity is saved first and its id is then looked up from the
                            // stored data, so the message record below can point at that row.
                            MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);

                            long identityId = MessageDataBaseUtil.getMessageIdentityId(messageIdentityResDB);

                            MessageResDB messageResDB = new MessageResDB();

                            messageResDB.setIdenyityId(identityId);

                            messageResDB.setUuid(msgRes.getUuid());

                            // Every fetched message starts unread (0).
                            messageResDB.setIsRead(0);

                            messageResDB.setUsId(String.valueOf(msgRes.getUsId()));

                            messageResDB.setSummary(msgRes.getTitle());

                            // Stays 0 when the create time is empty or cannot be parsed. In that
                            // case setDate is never called and the JSON "ts" value is 0.
                            long realdate = 0;
                            if (!Handler_String.isEmpty(msgRes.getCreateTime())) {
                                try {
                                    Date date = sdf.parse(msgRes.getCreateTime());

                                    // The Calendar round trip yields the same epoch milliseconds
                                    // as the parsed Date.
                                    Calendar caldar = Calendar.getInstance();
                                    caldar.setTime(date);

                                    realdate = caldar.getTimeInMillis();

                                    messageResDB.setDate(realdate);

                                } catch (ParseException e) {
                                    Ioc.getIoc().getLogger().e(e);
                                    e.printStackTrace();
                                }
                            }

                            // The keys "cd", "det" and "ts" are present for every topic; the
                            // remaining keys depend on the topic.
                            BaseJSONObject content = new BaseJSONObject();
                            content.put("cd", msgRes.getTopic());
                            content.put("det", msgRes.getMsg());
                            content.put("ts", realdate);

                            // Consultation messages carry patient, doctor, hospital and department
                            // details in place of a title.
                            if (msgRes.getTopic().equals("oltreate")) {
                                content.put("pn", msgRes.getPatName());
                                content.put("bizid", msgRes.getRegId());
                                content.put("pid", msgRes.getPatId());
                                content.put("did", msgRes.getDocId());
                                content.put("docname", msgRes.getDocName());
                                content.put("doctitle", msgRes.getDocHonor());
                                content.put("hosname", msgRes.getHosName());
                                content.put("hosid", msgRes.getHosId());
                                content.put("deptname", msgRes.getDepName());

                            } else {
                                // Every topic other than "oltreate" stores the title under "t".
                                content.put("t", msgRes.getTitle());

                                // For these three topics "bizid" is stored as a number. An empty
                                // id becomes 0, "12345" becomes 12345L, and a non-numeric id is
                                // logged and the key is left out.
                                if (msgRes.getTopic().equals("informdiag") || msgRes.getTopic().equals("reg") || msgRes.getTopic().equals("stopdiag")) {
                                    try {
                                        content.put("bizid", Long.parseLong(Handler_String.isEmpty(msgRes.getBizId()) ? "0" : msgRes.getBizId()));
                                    } catch (Exception e) {
                                        Ioc.getIoc().getLogger().e(e);
                                    }
                                } else if (msgRes.getTopic().equals("pay")) {
                                    try {
                                        // Same pattern as "bizid": an empty card type becomes 0. A
                                        // non-numeric one is logged and the key is left out, while
                                        // the card and patient keys below are still written.
                                        content.put("cardtype", Integer.parseInt(Handler_String.isEmpty(msgRes.getCardType()) ? "0" : msgRes.getCardType()));
                                    } catch (Exception e) {
                                        Ioc.getIoc().getLogger().e(e);
                                    }

                                    //诊疗卡预约自助发卡需要添加诊疗卡与患者关联的信息
                                    content.put("patname", msgRes.getPatName());
                                    content.put("pcid", msgRes.getPcId());
                                    content.put("cardnum", msgRes.getCardNo());
                                    content.put("hosid", msgRes.getHosId());
                                    content.put("hosname", msgRes.getHosName());
                                    content.put("patid", msgRes.getPatId());
                                    content.put("bizKey", msgRes.getBizKey());//预约id

                                } else if (msgRes.getTopic().equals("report")) {
                                    //检验报告类型
                                    content.put("hosid", msgRes.getHosId());
                                    // Unlike the three-topic branch above, "report" keeps "bizid"
                                    // as the raw string.
                                    content.put("bizid", msgRes.getBizId());
                                    content.put("rpt",msgRes.getRpt());
                                } else if (msgRes.getTopic().equals("notice")) {
                                    //公告类型
                                    content.put("url", msgRes.getUrl());
                                } else if (msgRes.getTopic().equals("queue")) {
                                    //叫号排队类型
                                    content.put("patid", msgRes.getPatId());
                                    content.put("patname", msgRes.getPatName());
                                    content.put("patidnum", msgRes.getIdCardNo());
                                    content.put("hosid", msgRes.getHosId());
                                    content.put("hosname", msgRes.getHosName());
                                } else if (msgRes.getTopic().equals("openOlt")) { //云门诊状态打开
                                    content.put("docId", msgRes.getDocId());
                                } else if (msgRes.getTopic().equals("sch")) { //产生新号源
                                    content.put("docId", msgRes.getDocId());
                                    content.put("deptId", msgRes.getDeptId());
                                }

                            }

                            // Stored as text. Topics that no branch above matches hold only "cd",
                            // "det", "ts" and "t".
                            String contentStr = content.toString();
                            messageResDB.setContent(contentStr);

                            // The message is saved before any notification, so tapping the
                            // notification finds it already stored.
                            MessageDataBaseUtil.saveMessage(messageResDB);

                            //产生新号源时弹出通知
                            if ("sch".equals(msgRes.getTopic())) {
                                // The broadcast carries the doctor and department ids under their
                                // own extra names.
                                Intent intent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
                                intent.putExtra("type", "sch");
                                intent.putExtra("doctorId", msgRes.getDocId());
                                intent.putExtra("sectionId", msgRes.getDeptId());
                                // Request code 0 with FLAG_UPDATE_CURRENT makes every such pending
                                // intent match the same one. A later "sch" message therefore
                                // replaces the extras behind an earlier notification.
                                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                // Fetched from the application rather than from the passed
                                // context.
                                NotificationManager notiManager = (NotificationManager) Ioc.getIoc().getApplication()
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                // A blank push title becomes an empty string.
                                String title = Handler_String.isBlank(msgRes.getPushTitle()) ? "" : msgRes.getPushTitle();
                                MessageNotificationUtil.showNotification(context, notiManager, title, pi);
                            }
                        }
                    }

                    //刷新所有消息
                    EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
                }
            }

            @Override
            public void onFail(String s, String s1) {
                // Only the second string is logged, at debug level. Nothing is stored and no
                // refresh event is posted.
                Ioc.getIoc().getLogger().d(s1);
            }
        });

    }


}
