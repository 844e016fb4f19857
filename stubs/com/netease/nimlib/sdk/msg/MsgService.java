/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息服务：内存里的消息库。发出的消息（须已登录）存下并通知发送状态，不交给收消息的观察者（它只收对方发来的消息）；
 * 自定义消息的附件先经应用注册的解析器 toJson/parse 往返一次，和对方收到的一样。
 */
public class MsgService {

    private final List<IMMessage> messages = new ArrayList<IMMessage>();

    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

    private MsgAttachmentParser attachmentParser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.attachmentParser = parser;
    }

    /**
     * The message is stored and marked sent at once, without going to any server, unlike the real
     * SDK, which delivers it to the other party.
     */
    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            // 未登录，发送失败
            message.setStatus(MsgStatusEnum.fail);
            observe.notifyMsgStatus(message);
            return new AbortableFuture<Void>(1000, null);
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) attachment;
            image.setUrl(upload(message.getUuid(), image.getPath()));
        } else if (attachment instanceof AudioAttachment) {
            AudioAttachment audio = (AudioAttachment) attachment;
            audio.setUrl(upload(message.getUuid(), audio.getPath()));
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            attachment = attachment == null || attachmentParser == null ? null : attachmentParser.parse(attachment.toJson(true));
        }
        message.setStatus(MsgStatusEnum.success);
        IMMessage received = copy(message, attachment, message.getTime());
        save(received, false);
        observe.notifyMsgStatus(message);
        return new AbortableFuture<Void>(200, null);
    }

    public AbortableFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveMessageToLocalEx(message, notify, message.getTime());
    }

    public AbortableFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        IMMessage saved = copy(message, message.getAttachment(), time);
        CustomMessageConfig config = message.getConfig();
        save(saved, message.getDirect() == MsgDirectionEnum.In && (config == null || config.enableUnreadCount));
        if (notify) {
            NIMClient.getService(MsgServiceObserve.class).notifyReceiveMessage(Collections.singletonList(saved));
        }
        return new AbortableFuture<Void>(200, null);
    }

    public AbortableFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return new AbortableFuture<List<IMMessage>>(200, query(anchor, direction, 0, limit, asc));
    }

    public AbortableFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // The persist flag is ignored, and results come from the in-memory store rather than from
        // the server, as they would in the real SDK.
        return new AbortableFuture<List<IMMessage>>(200, query(anchor, QueryDirectionEnum.QUERY_OLD, 0, limit, false));
    }

    public AbortableFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        // Results come from local memory rather than the server, and they are always returned
        // newest first, whatever the direction.
        return new AbortableFuture<List<IMMessage>>(200, query(anchor, direction, toTime, limit, false));
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<IMMessage>();
        for (String uuid : uuids) {
            IMMessage message = find(uuid);
            if (message != null) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * 最近联系人：每个会话一条，最新的会话在前
     */
    public AbortableFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, IMMessage> lastMessages = new LinkedHashMap<String, IMMessage>();
        for (IMMessage message : sortedByTime()) {
            lastMessages.remove(message.getSessionId());
            lastMessages.put(message.getSessionId(), message);
        }
        List<RecentContact> contacts = new ArrayList<RecentContact>();
        for (IMMessage message : lastMessages.values()) {
            contacts.add(0, contactOf(message));
        }
        return new AbortableFuture<List<RecentContact>>(200, contacts);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        // The session type is ignored, so a P2P session and a team session that share an id also
        // share one unread count.
        unreadCounts.remove(account);
    }

    /**
     * 撤回：从消息库删去
     */
    public AbortableFuture<Void> revokeMessage(IMMessage message) {
        IMMessage stored = find(message.getUuid());
        if (stored == null) {
            return new AbortableFuture<Void>(404, null);
        }
        messages.remove(stored);
        return new AbortableFuture<Void>(200, null);
    }

    private String upload(String uuid, String path) {
        File file = new File(path);
        // One progress event reports the whole file as done, unlike a real upload, which reports
        // progress as it goes.
        NIMClient.getService(MsgServiceObserve.class).notifyAttachmentProgress(new AttachmentProgress(uuid, file.length(), file.length()));
        return "file://" + file.getAbsolutePath();
    }

    private void save(IMMessage message, boolean countUnread) {
        IMMessage old = find(message.getUuid());
        if (old != null) {
            messages.remove(old);
        }
        messages.add(message);
        if (countUnread) {
            Integer count = unreadCounts.get(message.getSessionId());
            unreadCounts.put(message.getSessionId(), count == null ? 1 : count + 1);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(Collections.singletonList(contactOf(message)));
    }

    private RecentContact contactOf(IMMessage last) {
        Integer unread = unreadCounts.get(last.getSessionId());
        return new RecentContact(last.getSessionId(), last.getContent(), last.getTime(), unread == null ? 0 : unread, last.getUuid());
    }

    private IMMessage find(String uuid) {
        for (IMMessage message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    /**
     * 锚点所在会话里比锚点旧（或新）的消息，到 toTime 为止（0 为不限），取离锚点最近的 limit 条；
     * 时间为 0 的锚点从最新的消息查起。asc 为 true 时按时间升序，否则降序。
     */
    private List<IMMessage> query(IMMessage anchor, QueryDirectionEnum direction, long toTime, int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long anchorTime = anchor.getTime() <= 0 && old ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> found = new ArrayList<IMMessage>();
        for (IMMessage message : sortedByTime()) {
            long time = message.getTime();
            boolean inRange = old ? time < anchorTime && time >= toTime : time > anchorTime && (toTime <= 0 || time <= toTime);
            if (inRange && message.getSessionId().equals(anchor.getSessionId())) {
                found.add(message);
            }
        }
        if (found.size() > limit) {
            found = new ArrayList<IMMessage>(old ? found.subList(found.size() - limit, found.size()) : found.subList(0, limit));
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return found;
    }

    private List<IMMessage> sortedByTime() {
        List<IMMessage> sorted = new ArrayList<IMMessage>(messages);
        Collections.sort(sorted, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
            }
        });
        return sorted;
    }

    private static IMMessage copy(IMMessage message, MsgAttachment attachment, long time) {
        IMMessage copy = new IMMessage(message.getUuid(), message.getSessionId(), message.getSessionType(), message.getMsgType(),
                message.getContent(), attachment, time);
        copy.setDirect(message.getDirect());
        copy.setStatus(message.getStatus());
        copy.setRemoteExtension(message.getRemoteExtension());
        copy.setPushContent(message.getPushContent());
        copy.setConfig(message.getConfig());
        return copy;
    }
}
