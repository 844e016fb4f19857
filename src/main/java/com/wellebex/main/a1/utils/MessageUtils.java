/*
 * Turns incoming custom IM messages into stored chat rows and optional status-bar notifications.
 * saveIMMessage picks a summary text for each message subtype, drops some messages early, then
 * sends system-class messages straight to showNotification and all others to JudgeLocalOrderId.
 * JudgeLocalOrderId either reuses the conversation header already stored for that order or fetches
 * details over HTTP through one of three request helpers. Each helper saves an identity row and a
 * message row before notifying. Most exits post a MessageSaveEvent on EventBus, and the helpers
 * set MessageManager's request flag before the HTTP call and clear it in both callbacks.
 * operationVideo separately opens or closes the video calling screen.
 */
package com.wellebex.main.a1.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.entity.db.MessageSysResDB;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.manager.MessageManager;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.MessageNotificationUtil;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.entity.event.MessageSaveEvent;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.GroupMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.PastNumMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.SystemMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * desc:  聊天消息处理入库
 */
public class MessageUtils {


    /**
     * 接收IM消息进行保存
     */
    public static synchronized void saveIMMessage(final Context context, NotificationManager notificationManager,
                                                  BaseCustomMessageEntity customMessage, final int isRead) {
        // A null message returns at once without posting any event, unlike the other early exits
        // below.
        if (customMessage != null) {
            // Starts true and is cleared for finished video calls, for delete messages flagged
            // "Y", and for messages whose source type is RIGHT; it only affects background
            // notifications, not storage.
            boolean isShow = true;//app后台时是否显示通知
            // Becomes the stored row's summary column; it stays empty for system messages and may
            // be null when taken from a message field such as the text content or getExcMsg.
            String summary = "";
            // The first matching instanceof branch decides the summary, so branch order matters; a
            // type that matches no branch reaches the final else and is neither stored nor
            // notified.
            if (customMessage instanceof MultimediaChatTextEntity) {//文本消息
                //deprecated >= 21 的文本消息不处理
                if (customMessage.getDeprecated() != null && customMessage.getDeprecated() >= 21) {
                    // Text messages with deprecated 21 or higher are dropped (for example 21 is
                    // dropped, 20 is kept). Subscribers still get a save event even though nothing
                    // is written.
                    EventBus.getDefault().post(new MessageSaveEvent());
                    return;
                }
                MultimediaChatTextEntity textEntity = (MultimediaChatTextEntity) customMessage;
                // For plain text the message body itself is the summary shown in the message list.
                summary = textEntity.getContent();
            } else if (customMessage instanceof MultimediaChatPicEntity) {//图片消息
                summary = context.getResources().getString(R.string.wellebex_message_summary_pic);
            } else if (customMessage instanceof MultimediaChatAudioEntity) {//语音消息
                summary = context.getResources().getString(R.string.wellebex_message_summary_audio);
            } else if (customMessage instanceof SchedulingMessageEntity) {
                //就诊时间调整通知
                summary = context.getResources().getString(R.string.wellebex_message_summary_schedule);
            } else if (customMessage instanceof QueueStatusMessageEntity) {
                //开始就诊通知
                QueueStatusMessageEntity queueMsg = (QueueStatusMessageEntity) customMessage;
                // Only a negative range count goes on to the begin-treatment summary; 0 or any
                // positive count (for example 3) is dropped with a save event.
                if (queueMsg.getRangeCount() >= 0) {
                    EventBus.getDefault().post(new MessageSaveEvent());
                    return;
                } else {
                    summary = context.getResources().getString(R.string.wellebex_message_summary_begin_threat);
                }
            } else if (customMessage instanceof VideoFinishEntity) {
                //视频聊天结束
                final VideoFinishEntity videoFinish = (VideoFinishEntity) customMessage;
                // The call duration is formatted by BridgeUtil and put into the placeholder of the
                // video-chat-time string.
                String videoChatTime = BridgeUtil.calculationDurTime(videoFinish.getDuration());
                summary = context.getResources().getString(R.string.wellebex_message_summary_video_chat_time, videoChatTime);
                // A finished call never raises a background notification, but it is still stored.
                isShow = false;

                // If the video calling screen is still registered with ActivityManager it is
                // finished, so the call UI closes when the end message arrives.
                ActivityManager activityManager = ActivityManager.getActivityManager();
                String activityKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
                if (activityManager.isActivityExist(activityKey)) {
                    activityManager.finish(activityKey);
                }
            } else if (customMessage instanceof VideoInNoticeMessageEntity) {
                final VideoInNoticeMessageEntity videoEntity = (VideoInNoticeMessageEntity) customMessage;
                summary = context.getResources().getString(R.string.wellebex_message_summary_video);
                // Invitations older than one hour are discarded: 60*60*1000 = 3,600,000 ms, with
                // the first factor cast to long so the comparison is done in long arithmetic. A
                // gap of 3,600,001 ms drops the message; 3,599,999 ms keeps it.
                if (System.currentTimeMillis() - videoEntity.getTime() > (long) 60 * 60 * 1000) {
                    EventBus.getDefault().post(new MessageSaveEvent());
                    return;
                }
                //界面视频按钮操作
                EventBus.getDefault().post(videoEntity);
                // The invitation entity itself was just posted to the video button subscribers.
                // This branch does not return, so the message goes on to storage after this save
                // event.
                EventBus.getDefault().post(new MessageSaveEvent());
            } else if (customMessage instanceof PastNumMessageEntity) {
                // Past-number messages reuse the video summary and post a close event so the video
                // button cannot be pressed again.
                summary = context.getResources().getString(R.string.wellebex_message_summary_video);
                //界面视频按钮取消功能 防止重复点击
                EventBus.getDefault().post(new VideoCloseMessageEvent());
            } else if (customMessage instanceof VideoBreakMessageEntity || customMessage instanceof VideoRefuseMessageEntity
                    || customMessage instanceof VideoCancelMessageEntity) {
                //视频中断 视频拒绝 视频取消
                summary = context.getResources().getString(R.string.wellebex_message_summary_video);
                //界面视频按钮取消功能 防止重复点击
                EventBus.getDefault().post(new VideoCloseMessageEvent());
            } else if (customMessage instanceof PrescriptionMessageEntity) {
                //处方消息
                summary = context.getResources().getString(R.string.wellebex_message_summary_report);
            } else if (customMessage instanceof TreatmentEndingMessageEntity) {
                //结束就诊 医生请求
                final TreatmentEndingMessageEntity treatMsg = (TreatmentEndingMessageEntity) customMessage;
                // An end-treatment request is kept only for the NML, GREAT and TRIAGE classes,
                // which are the same three classes JudgeLocalOrderId sends to
                // doConsulationRequest; any other class is dropped.
                if (MessageClassType.NML.getClassType().equals(treatMsg.getClassType())
                        || MessageClassType.GREAT.getClassType().equals(treatMsg.getClassType())
                        || MessageClassType.TRIAGE.getClassType().equals(treatMsg.getClassType())) {
                    summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_request);
                } else {
                    EventBus.getDefault().post(new MessageSaveEvent());
                    return;
                }
            } else if (customMessage instanceof ConsulationEndingMessageEntity) {
                // The summary for consultation-ending messages comes from the message's own
                // getExcMsg text.
                final ConsulationEndingMessageEntity entity = (ConsulationEndingMessageEntity) customMessage;
                summary = entity.getExcMsg();
            } else if (customMessage instanceof PrescriptionDemoMessageEntity) {
                //处方处理消息
                summary = context.getResources().getString(R.string.wellebex_message_summary_prescriptionDemo);
            } else if (customMessage instanceof TreatmentEndingResponseEntity) {
                //结束就诊 病人应答
                final TreatmentEndingResponseEntity entity = (TreatmentEndingResponseEntity) customMessage;
                // The patient's answer picks either the agreed or the refused end-consultation
                // string.
                if (entity.isResult()) {//同意
                    summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_response_yes);
                } else {//拒绝
                    summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
                }
            } else if (customMessage instanceof CheckMessageEntity) {//检查类型
                summary = context.getResources().getString(R.string.wellebex_message_summary_report_check);
            } else if (customMessage instanceof InspectionMessageEntity) {//检验类型
                summary = context.getResources().getString(R.string.wellebex_message_summary_report_inspection);
            } else if (customMessage instanceof DocumentMessageEntity) {//文书类型
                summary = context.getResources().getString(R.string.wellebex_message_summary_report_document);
            } else if (customMessage instanceof GroupMessageEntity) {//群分享类型
                //群分享消息
                final GroupMessageEntity entity = (GroupMessageEntity) customMessage;
                // Group shares use their own title as the summary.
                summary = entity.getTitle();
            } else if (customMessage instanceof TriageMessageEntity) {//分诊类型
                //分诊消息
                summary = context.getResources().getString(R.string.wellebex_message_summary_triage);
            } else if (customMessage instanceof ConsummatePatMessageEntity) {//完善建档类型
                //完善病人建档信息
                summary = context.getResources().getString(R.string.wellebex_message_summary_consummate_pat);
            } else if (customMessage instanceof ConsPrescriptionMessageEntity) {
                //处方处理编码
                summary = context.getResources().getString(R.string.wellebex_message_summary_prescriptionDemo);
            } else if (customMessage instanceof PatientDeleteMessageEntity) {//app端删除医生端
                // Delete messages take their summary from getExcMsg and may suppress the
                // notification.
                PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) customMessage;

                summary = entity.getExcMsg();
                String isDelete = entity.getDelete();
                // Only the exact value "Y" suppresses the notification; null or any other value
                // keeps it. JudgeLocalOrderId's reuse path and doFriendMsgRequest also mark the
                // stored row as read for "Y".
                if ("Y".equals(isDelete)) {//删除医生端列表不显示后台通知
                    isShow = false;
                }

            } else if (customMessage instanceof PatEducationArticleEntity) {
                //患教文章推送
                summary = context.getResources().getString(R.string.wellebex_message_summary_article);
            } else if (customMessage instanceof SystemMessageEntity) {
                //系统消息
                summary = "";
            } else if (customMessage instanceof PatientMessageEntity) {
                //患者信息编号
                summary = context.getResources().getString(R.string.wellebex_message_summary_pat_info);
            } else {//其它情况不进行通知栏推送
                // Unlisted message types only produce a save event; nothing is stored and no
                // notification is shown.
                EventBus.getDefault().post(new MessageSaveEvent());
                return;
            }
            // Runs after the type chain, so a RIGHT source type overrides any branch that left
            // isShow true.
            if (isShow) {
                if (customMessage.getMessageSourceType() == MessageSourceType.RIGHT) {
                    isShow = false;
                }
            }
            //通知文本标题显示的内容
            String pushTittle = customMessage.getPushTitle();

            // System-class messages skip storage and pass true for showing, ignoring isShow and
            // summary. showNotification casts such a message to SystemMessageEntity, so a message
            // of this class must be of that type.
            if (MessageClassType.SYS.getClassType().equals(customMessage.getClassType())) {
                showNotification(context, notificationManager, customMessage, pushTittle, true);
            } else {

                // The summary, title, show flag and read state are handed on unchanged to the
                // order lookup and storage step.
                JudgeLocalOrderId(context, notificationManager, customMessage, summary, pushTittle, isShow, isRead);
            }

        }
    }

    /**
     * 判断本地标记IM的表是否有无此orderId
     */
    public static synchronized void JudgeLocalOrderId(final Context context,
                                                      final NotificationManager notificationManager,
                                                      final BaseCustomMessageEntity customMessage,
                                                      final String summary, final String pushTittle,
                                                      final boolean showNotification, final int isRead) {

        // Any exception from the lookup, JSON parsing or saving is caught below and becomes a save
        // event; the notification is then skipped.
        try {
            // The order id may be null. String concatenation then turns it into "null", which is
            // the key used for the lookup.
            Long orderId = customMessage.getOrderId();
            String classType = customMessage.getClassType();

            // Identity rows are keyed by the order id as a string. The request helpers write that
            // same string form, so a later message for the same order takes the reuse branch.
            MessageIdentityResDB messageIdentityResDB = MessageDataBaseUtil.getIdentityByOrderId(orderId + "");
            // With no identity for this order, the conversation header must be fetched from the
            // server by the helper that matches the class type.
            if (messageIdentityResDB == null) {
                //没有此orderId,进行消息解析并入库

                if (MessageClassType.OLT.getClassType().equals(classType)) {
                    //到院续诊
                    doOLTRequest(context, notificationManager, customMessage, summary, pushTittle, showNotification, isRead);
                } else if (MessageClassType.NML.getClassType().equals(classType)
                        || MessageClassType.TRIAGE.getClassType().equals(classType)
                        || MessageClassType.GREAT.getClassType().equals(classType)) {
                    doConsulationRequest(context, notificationManager, customMessage, summary, pushTittle, showNotification, isRead);
                } else if (MessageClassType.MYP.getClassType().equals(classType)) {
                    //亲情号
                    doFriendMsgRequest(context, notificationManager, customMessage, summary, pushTittle, showNotification, isRead);
                } else {
                    // Class types other than OLT, NML, TRIAGE, GREAT and MYP cannot be fetched, so
                    // the message is dropped with a save event.
                    EventBus.getDefault().post(new MessageSaveEvent());
                }

            } else {
                //有此orderId
                long time = customMessage.getTime();
                // The incoming dcbId replaces the stored one in the rebuilt content, while the
                // other header fields are copied from the local row.
                String dcbId = customMessage.getDcbId();

                MessageResDB messageResDB;
                //查询该身份下本地已有的一条聊天消息
                MessageResDB messageLocal = MessageDataBaseUtil.getMessageOneByIdentityId(messageIdentityResDB.getIdenyityId());
                // A missing local row, or one with blank content, leaves nothing to copy, so it is
                // handled like a missing identity and the details are fetched again by class type.
                if (null == messageLocal || Handler_String.isBlank(messageLocal.getContent())) {
                    //本地无可用内容，重新请求详情
                    if (MessageClassType.OLT.getClassType().equals(classType)) {
                        //到院续诊
                        doOLTRequest(context, notificationManager, customMessage, summary, pushTittle, showNotification, isRead);
                    } else if (MessageClassType.NML.getClassType().equals(classType)
                            || MessageClassType.GREAT.getClassType().equals(classType)
                            || MessageClassType.TRIAGE.getClassType().equals(classType)) {
                        doConsulationRequest(context, notificationManager, customMessage, summary, pushTittle, showNotification, isRead);
                    } else if (MessageClassType.MYP.getClassType().equals(classType)) {
                        //亲情号
                        doFriendMsgRequest(context, notificationManager, customMessage, summary, pushTittle, showNotification, isRead);
                    } else {
                        // As in the no-identity case, an unknown class type ends with only a save
                        // event.
                        EventBus.getDefault().post(new MessageSaveEvent());
                    }

                } else {
                    //沿用本地消息内容入库
                    messageResDB = new MessageResDB();
                    // The new message row is attached to the existing identity id rather than
                    // creating a new identity.
                    messageResDB.setIdenyityId(messageIdentityResDB.getIdenyityId());
                    // Each stored row gets a fresh random UUID, so the same incoming message
                    // delivered twice yields two rows with different UUIDs.
                    messageResDB.setUuid(UUID.randomUUID() + "");
                    // The caller's read state is used unless the delete override below forces it
                    // to 1.
                    messageResDB.setIsRead(isRead);
                    if (customMessage instanceof PatientDeleteMessageEntity) {
                        PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) customMessage;
                        String isDelete = entity.getDelete();
                        if ("Y".equals(isDelete)) {//删除医生端列表不显示后台通知
                            // A delete message flagged "Y" is stored as already read, so it adds
                            // no unread count.
                            messageResDB.setIsRead(1);
                        }
                    }
                    // Rows are tagged with the current user's id so they belong to that account.
                    messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
                    messageResDB.setDate(time);
                    messageResDB.setSummary(summary);
                    BaseJSONObject jsonObj = new BaseJSONObject();
                    // The earlier row's content is parsed as JSON; a parse failure ends in the
                    // catch block, which posts only a save event.
                    BaseJSONObject oldJsonObject = new BaseJSONObject(messageLocal.getContent());
                    // The same seven keys the request helpers write (pn, docname, deptname,
                    // classType, docId, dcbId, consTypeName) are rebuilt here, six copied from the
                    // old row and dcbId from the new message. For example, an old header with
                    // docname "A" and a new dcbId "7" gives content with docname "A" and dcbId
                    // "7".
                    jsonObj.put("pn", oldJsonObject.get("pn"));
                    jsonObj.put("docname", oldJsonObject.get("docname"));
                    jsonObj.put("deptname", oldJsonObject.get("deptname"));
                    jsonObj.put("classType", oldJsonObject.get("classType"));
                    jsonObj.put("docId", oldJsonObject.get("docId"));
                    jsonObj.put("dcbId", dcbId);
                    jsonObj.put("consTypeName", oldJsonObject.get("consTypeName"));
                    String content = jsonObj.toString();
                    messageResDB.setContent(content);
                    // The class type column comes from the incoming message, while the classType
                    // inside the JSON is copied from the old row.
                    messageResDB.setClassType(classType);
                    MessageDataBaseUtil.saveMessage(messageResDB);
                    // The notification is shown only after the row is saved. For non-system
                    // classes showNotification also posts a list refresh event unless it returns
                    // early in the background.
                    showNotification(context, notificationManager, customMessage, pushTittle, showNotification);

                    // The save event follows the notification, so subscribers see it after the row
                    // exists.
                    EventBus.getDefault().post(new MessageSaveEvent());
                }
            }


        } catch (Exception e) {

            // On failure nothing may have been saved, but subscribers still get the save signal.
            EventBus.getDefault().post(new MessageSaveEvent());
        }

    }

    //到院续诊
    private static synchronized void doOLTRequest(Context context,
                                                  final NotificationManager notificationManager,
                                                  final BaseCustomMessageEntity customMessage,
                                                  final String summary, final String pushTittle,
                                                  final boolean showNotification, final int isRead) {
        // Values are copied into finals so the anonymous callback can read them after this method
        // returns.
        final String classType = customMessage.getClassType();
        final Long orderId = customMessage.getOrderId();
        final long time = customMessage.getTime();
        final String sessionId = customMessage.getSessionId();
        // The context parameter is not final, so it is aliased for use inside the callback.
        final Context mContext = context;
        // Marks an HTTP fetch as in progress; each callback clears it, whether the request
        // succeeds or fails.
        MessageManager.getInstance().setIsRequestHttp(true);

        // A null order id is sent as 0, while the identity row below still stores the string form
        // of the original value.
        OnlinetreatRequestManager.getOnlineRegDetailRes(context,
                orderId == null ? 0L : orderId,
                new IHttpRequestTimeListener<OnlineRegRes>() {
                    @Override
                    public void onSuccess(OnlineRegRes onlineRegRes, List<OnlineRegRes> list, String html, String msg, String nowTime) {
                        // A null response stores nothing and shows no notification, but still
                        // clears the flag and posts the save event.
                        if (onlineRegRes != null) {
                            MessageIdentityResDB messageIdentityResDB = new MessageIdentityResDB();
                            // Identity rows created here use the "doc" value and a null cid, the
                            // same as the other two helpers.
                            messageIdentityResDB.setCiden("doc");
                            messageIdentityResDB.setCid(null);
                            // Stored in the same string form that JudgeLocalOrderId looks up, so
                            // later messages for this order reuse this header.
                            messageIdentityResDB.setOrderId(orderId + "");
                            messageIdentityResDB.setPatid(onlineRegRes.getPatId());
                            messageIdentityResDB.setClg(onlineRegRes.getHeadPhoto());
                            messageIdentityResDB.setCn(onlineRegRes.getDocName());
                            messageIdentityResDB.setSessionId(sessionId);
                            // The identity is saved first and its generated id is read back from
                            // the database, because the message row must point at it.
                            MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);
                            // The id returned for the saved identity links the new message row to
                            // it.
                            long indentityId = MessageDataBaseUtil.getMessageIdentityId(messageIdentityResDB);
                            MessageResDB messageResDB = new MessageResDB();
                            messageResDB.setIdenyityId(indentityId);
                            messageResDB.setUuid(UUID.randomUUID() + "");
                            messageResDB.setIsRead(isRead);
                            messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
                            messageResDB.setDate(time);
                            messageResDB.setSummary(summary);
                            BaseJSONObject jsonObj = new BaseJSONObject();
                            // The header JSON uses the same keys as the reuse path in
                            // JudgeLocalOrderId, so both paths produce content it can copy from.
                            jsonObj.put("pn", onlineRegRes.getPatName());
                            jsonObj.put("docname", onlineRegRes.getDocName());
                            jsonObj.put("deptname", onlineRegRes.getSectName());
                            jsonObj.put("classType", classType);
                            jsonObj.put("docId", onlineRegRes.getDocId());
                            // Visit rows carry no dcbId, so an empty string is stored.
                            jsonObj.put("dcbId", "");
                            jsonObj.put("consTypeName", onlineRegRes.getConsTypeName());
                            String content = jsonObj.toString();
                            messageResDB.setContent(content);
                            messageResDB.setClassType(classType);
                            MessageDataBaseUtil.saveMessage(messageResDB);
                            // The notification is shown only after both rows are saved.
                            showNotification(mContext, notificationManager, customMessage, pushTittle, showNotification);
                        }
                        // Runs whether or not the response body was null, so listeners are
                        // released in either case.
                        MessageManager.getInstance().setIsRequestHttp(false);
                        EventBus.getDefault().post(new MessageSaveEvent());
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // A failed request saves nothing but still clears the flag and posts the
                        // save event.
                        MessageManager.getInstance().setIsRequestHttp(false);
                        EventBus.getDefault().post(new MessageSaveEvent());
                    }
                });
    }

    //按咨询类型请求咨询详情并入库
    private static synchronized void doConsulationRequest(Context context,
                                                          final NotificationManager notificationManager,
                                                          final BaseCustomMessageEntity customMessage,
                                                          final String summary, final String pushTittle,
                                                          final boolean showNotification, final int isRead) {
        // Finals captured for the callback, including dcbId, which this helper also stores on the
        // identity row.
        final String classType = customMessage.getClassType();
        final Long orderId = customMessage.getOrderId();
        final long time = customMessage.getTime();
        final String sessionId = customMessage.getSessionId();
        final String dcbId = customMessage.getDcbId();
        // Alias so the anonymous callback can use the non-final context parameter.
        final Context mContext = context;
        // Set before the consultation type is chosen and cleared in each callback.
        MessageManager.getInstance().setIsRequestHttp(true);
        // Maps the class to the consultation type sent to the server: NML to PHOTO_TEXT, TRIAGE to
        // TRIAGE_CONSULT, GREAT to GREAT_PAT. Callers only pass these three classes, so consType
        // is set in each case.
        String consType = null;
        if (classType.equals(MessageClassType.NML.getClassType())) {
            consType = ChatMessageConsType.PHOTO_TEXT.getName();
        } else if (classType.equals(MessageClassType.TRIAGE.getClassType())) {
            consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
        } else if (classType.equals(MessageClassType.GREAT.getClassType())) {
            consType = ChatMessageConsType.GREAT_PAT.getName();
        }
        // A null order id is sent as 0, as in doOLTRequest.
        OnlinetreatRequestManager.getConsultationByIdRes(context,
                orderId == null ? 0L : orderId,
                consType,
                new IHttpRequestTimeListener<ConsultationDetailRes>() {
                    @Override
                    public void onSuccess(ConsultationDetailRes consultationDetailRes, List<ConsultationDetailRes> list, String html, String msg, String nowTime) {
                        // A null detail response stores nothing but still clears the flag and
                        // posts the save event.
                        if (consultationDetailRes != null) {
                            MessageIdentityResDB messageIdentityResDB = new MessageIdentityResDB();
                            messageIdentityResDB.setCiden("doc");
                            messageIdentityResDB.setCid(null);
                            messageIdentityResDB.setOrderId(orderId + "");
                            messageIdentityResDB.setPatid(consultationDetailRes.getPatId());
                            messageIdentityResDB.setClg(consultationDetailRes.getHeadPhoto());
                            messageIdentityResDB.setCn(consultationDetailRes.getDocName());
                            messageIdentityResDB.setSessionId(sessionId);
                            // Only this helper stores the message's dcbId on the identity row.
                            messageIdentityResDB.setDcbId(dcbId);
                            MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);
                            // The identity id read back after saving links the message row.
                            long indentityId = MessageDataBaseUtil.getMessageIdentityId(messageIdentityResDB);
                            MessageResDB messageResDB = new MessageResDB();
                            messageResDB.setIdenyityId(indentityId);
                            messageResDB.setUuid(UUID.randomUUID() + "");
                            messageResDB.setIsRead(isRead);
                            messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
                            messageResDB.setDate(time);
                            messageResDB.setSummary(summary);
                            BaseJSONObject jsonObj = new BaseJSONObject();
                            jsonObj.put("pn", consultationDetailRes.getPatName());
                            jsonObj.put("docname", consultationDetailRes.getDocName());
                            // The department name comes from getConSectName2 of the consultation
                            // detail.
                            jsonObj.put("deptname", consultationDetailRes.getConSectName2());
                            jsonObj.put("classType", classType);
                            jsonObj.put("docId", consultationDetailRes.getDocId());
                            // The message's dcbId is written into the header content, while the
                            // other two helpers store an empty string.
                            jsonObj.put("dcbId", dcbId);
                            jsonObj.put("consTypeName", consultationDetailRes.getConsTypeName());
                            String content = jsonObj.toString();
                            messageResDB.setContent(content);
                            messageResDB.setClassType(classType);
                            MessageDataBaseUtil.saveMessage(messageResDB);
                            // The notification is shown only after both rows are saved.
                            showNotification(mContext, notificationManager, customMessage, pushTittle, showNotification);
                        }
                        // Clears the flag and posts the save event whether or not the detail was
                        // null.
                        MessageManager.getInstance().setIsRequestHttp(false);
                        EventBus.getDefault().post(new MessageSaveEvent());
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // A failed request saves nothing but still clears the flag and posts the
                        // save event.
                        MessageManager.getInstance().setIsRequestHttp(false);
                        EventBus.getDefault().post(new MessageSaveEvent());
                    }
                });
    }

    //亲情号
    private static synchronized void doFriendMsgRequest(Context context,
                                                        final NotificationManager notificationManager,
                                                        final BaseCustomMessageEntity customMessage,
                                                        final String summary, final String pushTittle,
                                                        final boolean showNotification, final int isRead) {
        // Finals captured for the callback of the family-number request.
        final String classType = customMessage.getClassType();
        final Long orderId = customMessage.getOrderId();
        final long time = customMessage.getTime();
        final String sessionId = customMessage.getSessionId();
        final Context mContext = context;
        // Set before the request and cleared in both callbacks.
        MessageManager.getInstance().setIsRequestHttp(true);
        // The order id is passed unchanged here, unlike the other two helpers, which map null to
        // 0.
        MessageRequestManager.getMyDocListRes(context, orderId, new IHttpRequestTimeListener<MessageMyDocRes>() {
            @Override
            public void onSuccess(MessageMyDocRes messageMyDocRes, List<MessageMyDocRes> list, String html, String msg, String nowTime) {
                // This response carries its data in the list, not the single object; only the
                // first entry is used, and a null or empty list stores nothing.
                if (!Handler_Verify.isListTNull(list)) {
                    MessageMyDocRes res = list.get(0);
                    MessageIdentityResDB messageIdentityResDB = new MessageIdentityResDB();
                    messageIdentityResDB.setCiden("doc");
                    messageIdentityResDB.setCid(null);
                    messageIdentityResDB.setOrderId(orderId + "");
                    messageIdentityResDB.setPatid(res.getPatId());
                    // The avatar comes from the doctor head photo field of the list entry.
                    messageIdentityResDB.setClg(res.getDocHeadPhoto());
                    messageIdentityResDB.setCn(res.getDocName());
                    messageIdentityResDB.setSessionId(sessionId);
                    // Saved first so its generated id can be read back on the next line and used
                    // to link the message row.
                    MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);
                    long indentityId = MessageDataBaseUtil.getMessageIdentityId(messageIdentityResDB);
                    MessageResDB messageResDB = new MessageResDB();
                    messageResDB.setIdenyityId(indentityId);
                    messageResDB.setUuid(UUID.randomUUID() + "");
                    messageResDB.setIsRead(isRead);

                    // A delete message flagged "Y" is stored as read here, as in
                    // JudgeLocalOrderId's reuse path, but not in the other two helpers.
                    if (customMessage instanceof PatientDeleteMessageEntity) {
                        PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) customMessage;
                        String isDelete = entity.getDelete();
                        if ("Y".equals(isDelete)) {//删除医生端列表不显示后台通知
                            messageResDB.setIsRead(1);
                        }
                    }
                    messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
                    messageResDB.setDate(time);
                    messageResDB.setSummary(summary);
                    BaseJSONObject jsonObj = new BaseJSONObject();
                    jsonObj.put("pn", res.getPatName());
                    jsonObj.put("docname", res.getDocName());
                    jsonObj.put("deptname", res.getSectName());
                    jsonObj.put("classType", classType);
                    jsonObj.put("docId", res.getDocId());
                    // Family-number rows have no dcbId or consultation type name, so both are
                    // stored as empty strings.
                    jsonObj.put("dcbId", "");
                    jsonObj.put("consTypeName", "");
                    String content = jsonObj.toString();
                    messageResDB.setContent(content);
                    messageResDB.setClassType(classType);
                    MessageDataBaseUtil.saveMessage(messageResDB);
                    // Shown only after both rows are saved.
                    showNotification(mContext, notificationManager, customMessage, pushTittle, showNotification);
                }
                // Runs whether or not the list held any entries.
                MessageManager.getInstance().setIsRequestHttp(false);
                EventBus.getDefault().post(new MessageSaveEvent());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // A failed request saves nothing but still clears the flag and posts the save
                // event.
                MessageManager.getInstance().setIsRequestHttp(false);
                EventBus.getDefault().post(new MessageSaveEvent());
            }
        });
    }

    /**
     * 发送通知
     */
    private static void showNotification(Context context,
                                         NotificationManager notificationManager,
                                         BaseCustomMessageEntity customMessage,
                                         String pushTittle,
                                         boolean showNotification) {


        // Built in each branch that shows a notification, and used only there.
        PendingIntent mPendingIntent;
        //前台不显示通知，刷新消息列表
        //设置通知
        Intent bringtofrontIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
        // System messages use their own extras and dedupe by message id; all other classes use a
        // bare intent and the background check.
        if (MessageClassType.SYS.getClassType().equals(customMessage.getClassType())) {

            // This cast requires that SYS-class messages are SystemMessageEntity instances.
            SystemMessageEntity messageEntity = (SystemMessageEntity) customMessage;
            //系统消息通知
            //跳转参数
            bringtofrontIntent.putExtra("classType",
                    messageEntity.getClassType());
            // The extras carry the message type, doctor, article id, title and URL for the
            // broadcast receiver that handles the tap.
            bringtofrontIntent.putExtra("type",
                    messageEntity.getType());
            bringtofrontIntent.putExtra("doctorId",
                    messageEntity.getDocId());
            bringtofrontIntent.putExtra("articlelId",
                    messageEntity.getArticleId());
            bringtofrontIntent.putExtra("articleTitle",
                    messageEntity.getTitle());
            bringtofrontIntent.putExtra("articlelUrl",
                    messageEntity.getUrl());

            // Request code 0 with FLAG_UPDATE_CURRENT means Android reuses one PendingIntent for
            // this action, so the extras of the newest system notification replace those of
            // earlier ones.
            mPendingIntent = PendingIntent.getBroadcast(context, 0, bringtofrontIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //未登录或已开启推送开关时显示通知
            if (!WellebexUserManager.isUserRealLogined() || WellebexUserManager.getInstance().isUsePush()) {
                // saveIMMessage always passes true for system messages, so in practice only the
                // login and push check above can stop them.
                if (showNotification) {
                    // The message id is recorded before showing, so a system message delivered
                    // again with the same id is shown only once.
                    if (!MessageDataBaseUtil.isSysMsgExit(messageEntity.getMsgId())) {//未显示
                        MessageSysResDB messageSysResDB = new MessageSysResDB();
                        messageSysResDB.setMsgId(messageEntity.getMsgId());
                        MessageDataBaseUtil.saveSysMsgRes(messageSysResDB);
                        MessageNotificationUtil.showNotification(context, notificationManager, pushTittle, mPendingIntent);
                    }
                }
            }
        } else {

            // In the foreground no notification is shown; only the list refresh event below is
            // posted.
            if (BridgeUtil.isBackground(context)) {
                // Same shared PendingIntent as above, here with an intent that has no extras.
                mPendingIntent = PendingIntent.getBroadcast(context, 0, bringtofrontIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                //已登录且关闭推送开关，或无需显示时，不通知也不刷新
                if (WellebexUserManager.isUserRealLogined() && !WellebexUserManager.getInstance().isUsePush()
                        || !showNotification) {
                    // Because && binds tighter than ||, this returns when the user is logged in
                    // with push off, or when showing is not wanted. Returning here also skips the
                    // refresh event below.
                    return;
                }
                // Reached only in the background with showing allowed and push permitted or the
                // user not really logged in.
                MessageNotificationUtil.showNotification(context, notificationManager, pushTittle, mPendingIntent);
            }

            // Refreshes every message list; in the background this only happens after a
            // notification was shown.
            EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
        }


    }

    /***
     * 视频会话
     */
    public static void operationVideo(Context activity, boolean isOpenVideo, VideoInNoticeMessageEntity videoInNotice) {

        // true starts the calling screen for the given invitation; false closes the calling screen
        // if it exists, and the invitation is ignored.
        if (isOpenVideo) {

            // A null invitation makes the open request do nothing.
            if (videoInNotice != null) {
                ActivityManager activityManager = ActivityManager.getActivityManager();
                String chatActivityKey = activity.getString(R.string.wellebex_multimedia_chat_activity);
                String callingActivityKey = activity.getString(R.string.wellebex_multimedia_video_calling_activity);
                // The calling screen is opened only when neither the chat screen nor a calling
                // screen is open, so no second call screen is stacked on top.
                if (!activityManager.isActivityExist(chatActivityKey) && !activityManager.isActivityExist(callingActivityKey)) {
                    Intent intent = new Intent(OnlinetreatActionContants.ACTION_MUTIMEDIA_CALLING_A1.val());
                    // Setting the package limits the implicit action intent to activities in this
                    // app.
                    intent.setPackage(activity.getPackageName());
                    // NEW_TASK is needed because the context may not be an Activity, and
                    // SINGLE_TOP avoids a duplicate if the target is already on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("doctorLogo", videoInNotice.getHeadPhoto());
                    intent.putExtra("doctorName", videoInNotice.getDocName());
                    intent.putExtra("doctorTitle", videoInNotice.getMediLevelName());
                    intent.putExtra("hosName", videoInNotice.getHosName());
                    intent.putExtra("patName", videoInNotice.getPatName());
                    intent.putExtra("patId", videoInNotice.getPatId());
                    // The invitation's order id is passed under the key "regId".
                    intent.putExtra("regId", videoInNotice.getOrderId());
                    intent.putExtra("classType", videoInNotice.getClassType());
                    intent.putExtra("sessionId", videoInNotice.getSessionId());
                    intent.putExtra("roomNo", videoInNotice.getRoomNo());
                    intent.putExtra("videoKey", videoInNotice.getKey());
                    intent.putExtra("videoSourceFlag", 1);
                    activity.startActivity(intent);
                }
            }
        } else {

            // Closing needs no invitation; it finishes the calling screen only if it is
            // registered.
            ActivityManager activityManager = ActivityManager.getActivityManager();
            String activityKey = activity.getString(R.string.wellebex_multimedia_video_calling_activity);
            if (activityManager.isActivityExist(activityKey)) {
                activityManager.finish(activityKey);
            }
        }
    }

}
