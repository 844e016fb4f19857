/*
 * Static access layer over the app's local database for messages, conversation identities and
 * system messages that have already been notified. Every query loads the whole message table,
 * sorts it newest first with NEWEST_FIRST, and filters it in memory by classType or identity, so
 * returned lists keep newest-first order. Conversation views group the messages by idenyityId,
 * keep the newest message for each identity, and pair it with its stored identity as a
 * MessageDiagResDB. Read state lives in isRead: 0 means unread and 1 means read, and both counting
 * and marking follow that rule.
 */
package com.wellebex.bridge.util;

import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.entity.db.MessageSysResDB;
import com.wellebex.bridge.enums.OnlinetreatEnums;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.LocalDb;
import com.wellebex.core.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地消息库：消息(MessageResDB)、会话身份(MessageIdentityResDB)和已通知的系统消息(MessageSysResDB)。
 * <br>没有classType的消息为系统消息；classType为亲情号(MYP)的为亲情号消息；其余有classType的为咨询消息。
 * 咨询、亲情号消息按身份归为会话，会话列表每行是该身份下最新的一条消息。
 * <br>数据库出错时只记录日志，查询返回空结果。
 */
public class MessageDataBaseUtil {

    /**
     * Resolved once when the class loads; getConsMessages compares classType against it to
     * separate friend messages from consultations.
     */
    private static final String FRIEND_CLASS_TYPE = OnlinetreatEnums.MessageClassType.FriendMsg.getClassType();

    /** 消息按时间从新到旧排列 */
    private static final Comparator<MessageResDB> NEWEST_FIRST = new Comparator<MessageResDB>() {
        @Override
        public int compare(MessageResDB lhs, MessageResDB rhs) {
            return lhs.getDate() < rhs.getDate() ? 1 : (lhs.getDate() == rhs.getDate() ? 0 : -1);
        }
    };

    // ---------------- 会话身份 ----------------

    /**
     * 保存身份：已有同一身份(同一订单，或没有订单时同一类型、对方和就诊人)时更新它，否则新增；
     * 之后传入的对象带有库中的ID
     */
    public static void saveMessageIdentity(MessageIdentityResDB identity) {
        // The lookup must run first, because update targets the right row only after the saved ID
        // has been copied onto the incoming object.
        try {
            MessageIdentityResDB saved = findIdentity(identity);
            if (saved == null) {
                getDb().saveBindingId(identity);
            } else {
                identity.setIdenyityId(saved.getIdenyityId());
                getDb().update(identity);
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller's object may be left without a database ID.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 库中同一身份的ID
     *
     * @return 没有保存过时为-1
     */
    public static long getMessageIdentityId(MessageIdentityResDB identity) {
        try {
            MessageIdentityResDB saved = findIdentity(identity);
            // -1 marks "not found" and also any database error.
            return saved == null ? -1 : saved.getIdenyityId();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return -1;
        }
    }

    /**
     * 按订单ID查身份
     *
     * @return 没有时为null
     */
    public static MessageIdentityResDB getIdentityByOrderId(String orderId) {
        try {
            // If several identities share the orderId, the first row found is returned.
            return (MessageIdentityResDB) getDb().findFirst(
                    Selector.from(MessageIdentityResDB.class).where("orderId", "=", orderId));
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return null;
        }
    }

    private static MessageIdentityResDB findIdentity(MessageIdentityResDB identity) {
        // An identity with an orderId is matched by orderId alone; its other fields are ignored.
        if (identity.getOrderId() != null) {
            return getIdentityByOrderId(identity.getOrderId());
        }
        Selector selector = Selector.from(MessageIdentityResDB.class);
        // Only ciden narrows the SQL query, and only when it is non-null; cid and patid are
        // compared in memory below.
        if (identity.getCiden() != null) {
            selector.where("ciden", "=", identity.getCiden());
        }
        // 条件值为null时无法用SQL比较，在此逐个比较
        for (MessageIdentityResDB saved : MessageDataBaseUtil.<MessageIdentityResDB>findAll(selector)) {
            // The saved row must have no orderId and an equal ciden, cid and patid, with null
            // equal to null. For example, an identity with no orderId, ciden X, a null cid and
            // patid 5 matches a saved row with those same values, but not a row that also has an
            // orderId.
            if (saved.getOrderId() == null && equals(saved.getCiden(), identity.getCiden())
                    && equals(saved.getCid(), identity.getCid()) && equals(saved.getPatid(), identity.getPatid())) {
                return saved;
            }
        }
        return null;
    }

    // ---------------- 消息 ----------------

    public static void saveMessage(MessageResDB message) {
        try {
            // Inserts a new row on each call, without looking up existing messages.
            getDb().saveBindingId(message);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 该身份下最新的一条消息
     *
     * @return 没有时为null
     */
    public static MessageResDB getMessageOneByIdentityId(long identityId) {
        List<MessageResDB> messages = getMessagesByIdentityId(identityId);
        // Index 0 is the newest, because getMessagesByIdentityId sorts newest first.
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * 全部未读消息数
     */
    public static int countUnReadMessageNum() {
        // Counts system, consultation and friend messages alike.
        return countUnRead(getAllMessages());
    }

    // ---------------- 系统消息 ----------------

    /**
     * 最新的系统消息
     *
     * @return 没有时为null
     */
    public static MessageResDB getLastSysMessage() {
        List<MessageResDB> messages = getSysMessages();
        // Relies on getSysMessages keeping the newest-first order.
        return messages.isEmpty() ? null : messages.get(0);
    }

    public static int getSysMessageNotReadCount() {
        return countUnRead(getSysMessages());
    }

    public static int getSysMessageCount() {
        // Loads and sorts the whole message table just to count the system entries.
        return getSysMessages().size();
    }

    /**
     * 分页取系统消息，从新到旧
     *
     * @param pageIndex 页码，从0开始
     * @param pageSize  每页条数
     */
    public static List<MessageResDB> getSysMessageListByPaged(int pageIndex, int pageSize) {
        return getPage(getSysMessages(), pageIndex, pageSize);
    }

    public static void updateSysMessage(MessageResDB message) {
        update(message);
    }

    /**
     * 全部系统消息设为已读
     */
    public static void upDateAllSysMsgState() {
        markRead(getSysMessages());
    }

    /**
     * 是否已经通知过该系统消息
     */
    public static boolean isSysMsgExit(String msgId) {
        try {
            // Any error yields false, so a database failure makes the message look as if it has
            // not been notified yet.
            return getDb().findFirst(Selector.from(MessageSysResDB.class).where("msgId", "=", msgId)) != null;
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return false;
        }
    }

    /**
     * 记录已经通知过的系统消息
     */
    public static void saveSysMsgRes(MessageSysResDB messageSysResDB) {
        try {
            getDb().saveBindingId(messageSysResDB);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    // ---------------- 咨询、亲情号消息 ----------------

    /**
     * 最新的咨询消息
     *
     * @return 没有时为null
     */
    public static MessageResDB getLastConsMessage() {
        List<MessageResDB> messages = getConsMessages(false);
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * 咨询消息的未读数
     */
    public static int countConsUnReadNum() {
        return countUnRead(getConsMessages(false));
    }

    /**
     * 该订单会话的未读数
     */
    public static int countUnReadNumByOrderId(String orderId) {
        MessageIdentityResDB identity = getIdentityByOrderId(orderId);
        // No identity for the order gives 0, the same as a conversation where everything has been
        // read.
        return identity == null ? 0 : countUnRead(getMessagesByIdentityId(identity.getIdenyityId()));
    }

    /**
     * 该订单会话的消息全部设为已读
     */
    public static void updateMessageReadStateByOrderId(String orderId) {
        MessageIdentityResDB identity = getIdentityByOrderId(orderId);
        if (identity != null) {
            markRead(getMessagesByIdentityId(identity.getIdenyityId()));
        }
    }

    /**
     * 会话列表中一行被查看：该会话的消息全部设为已读
     */
    public static void updateDiagMessageReadState(MessageDiagResDB message) {
        // Uses the row's idenyityId, so every message in that conversation is marked read, not
        // only the one shown.
        markRead(getMessagesByIdentityId(message.getIdenyityId()));
    }

    /**
     * 咨询会话数
     */
    public static int getDiagMessageCount() {
        // Counts only conversations whose identity is still stored, which matches what
        // getDiagConsMsgListPaged can list.
        return getConversations(getConsMessages(false)).size();
    }

    /**
     * 分页取咨询会话，最新的在前
     *
     * @param pageIndex 页码，从0开始
     * @param pageSize  每页条数
     */
    public static List<MessageDiagResDB> getDiagConsMsgListPaged(int pageIndex, int pageSize) {
        // Builds every conversation before slicing, so each page costs a full table load.
        return getPage(getConversations(getConsMessages(false)), pageIndex, pageSize);
    }

    /**
     * 亲情号会话数
     */
    public static int getFriendConsMsgCount() {
        return getConversations(getConsMessages(true)).size();
    }

    /**
     * 全部亲情号会话，最新的在前
     */
    public static List<MessageDiagResDB> getFriendConsMsgList() {
        return getConversations(getConsMessages(true));
    }

    // ---------------- 内部 ----------------

    private static LocalDb getDb() {
        return Ioc.getIoc().getDb();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> findAll(Selector selector) {
        try {
            // The double cast through List<?> lets the raw result be returned as List<T>; the
            // caller's T must match the selector's class.
            List<T> list = (List<T>) (List<?>) getDb().findAll(selector);
            // A null result and an exception both become a new empty list, so callers can sort and
            // iterate without null checks.
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return new ArrayList<T>();
    }

    /**
     * 全部消息，从新到旧
     */
    private static List<MessageResDB> getAllMessages() {
        List<MessageResDB> messages = findAll(Selector.from(MessageResDB.class));
        // Sorting here is what lets every caller treat index 0 as the newest message.
        Collections.sort(messages, NEWEST_FIRST);
        return messages;
    }

    private static List<MessageResDB> getMessagesByIdentityId(long identityId) {
        List<MessageResDB> messages = findAll(Selector.from(MessageResDB.class).where("idenyityId", "=", identityId));
        Collections.sort(messages, NEWEST_FIRST);
        return messages;
    }

    private static List<MessageResDB> getSysMessages() {
        List<MessageResDB> messages = new ArrayList<MessageResDB>();
        for (MessageResDB message : getAllMessages()) {
            // A null classType is the only test for a system message.
            if (message.getClassType() == null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * @param isFriend true取亲情号消息，false取其余咨询消息
     */
    private static List<MessageResDB> getConsMessages(boolean isFriend) {
        List<MessageResDB> messages = new ArrayList<MessageResDB>();
        for (MessageResDB message : getAllMessages()) {
            // Null classType is excluded first because those messages are system messages.
            // isFriend true then keeps only FRIEND_CLASS_TYPE, and false keeps every other
            // non-null type.
            if (message.getClassType() != null && isFriend == FRIEND_CLASS_TYPE.equals(message.getClassType())) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * 按身份归为会话，每个会话取最新的一条消息；身份已不在库中的消息不列出
     *
     * @param messages 从新到旧排列的消息
     */
    private static List<MessageDiagResDB> getConversations(List<MessageResDB> messages) {
        // LinkedHashMap keeps insertion order. With newest-first input, the first message seen for
        // each identity is its newest, and rows come out ordered by their latest message: input
        // A3, B2, A1 yields row A (A3), then row B (B2).
        Map<Long, MessageResDB> latest = new LinkedHashMap<Long, MessageResDB>();
        for (MessageResDB message : messages) {
            if (!latest.containsKey(message.getIdenyityId())) {
                latest.put(message.getIdenyityId(), message);
            }
        }
        List<MessageDiagResDB> conversations = new ArrayList<MessageDiagResDB>();
        for (MessageResDB message : latest.values()) {
            try {
                MessageIdentityResDB identity = (MessageIdentityResDB) getDb().findFirst(
                        Selector.from(MessageIdentityResDB.class).where("idenyityId", "=", message.getIdenyityId()));
                // A message whose identity row is gone, or whose lookup throws, produces no row.
                if (identity != null) {
                    conversations.add(new MessageDiagResDB(message, identity));
                }
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
        return conversations;
    }

    private static void update(MessageResDB message) {
        try {
            getDb().update(message);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private static int countUnRead(List<MessageResDB> messages) {
        int count = 0;
        for (MessageResDB message : messages) {
            // Only 0 counts as unread; any other value counts as read.
            if (message.getIsRead() == 0) {
                count++;
            }
        }
        return count;
    }

    private static void markRead(List<MessageResDB> messages) {
        for (MessageResDB message : messages) {
            // Messages that are already read are skipped, so each unread message costs one update
            // and read ones cost none.
            if (message.getIsRead() == 0) {
                // The in-memory flag is set before the update, so if the update fails and is
                // logged, the flag is 1 in memory but still 0 in the database.
                message.setIsRead(1);
                update(message);
            }
        }
    }

    private static <T> List<T> getPage(List<T> list, int pageIndex, int pageSize) {
        // A negative page index is treated as 0. With 25 items and pageSize 10, page 2 starts at
        // 20 and returns items 20 to 24, while page 3 starts at 30 and returns an empty list.
        int from = Math.max(pageIndex, 0) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        // Copies the subList, so the page does not depend on the source list.
        return new ArrayList<T>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    private static boolean equals(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }
}
