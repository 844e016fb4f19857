/*
 * Receives batches of chat messages, turns each peer-to-peer message into a typed local entity,
 * and hands that entity to the matching observer callback. onEvent first drops a batch whose
 * message ids the shared cache reports as already present, then records the ids. For each message,
 * getOtherInfo parses the remote extension into instance fields. onEvent then sets sessionId and
 * pushTitle, logs the message and builds the entity from those fields. The fields are shared state
 * that is overwritten for every message, so an entity is correct only when it is built right after
 * getOtherInfo has run for the same message.
 */
package com.wellebex.multimedia.handler;

import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.cache.MultimediaIMCache;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.observer.IMultimediaIMMessageObservered;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.attach.StickerAttachMent;
import com.wellebex.multimedia.utils.MultimediaUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * NIM消息接收类（IM消息到达后，统一处理，并通知给页面）
 */
public class MultimediaNIMMessageHandler implements Observer<List<IMMessage>> {
    private static final long serialVersionUID = -5874309098517852087L;
    /**
     * Receives every converted entity; when it is null, onEvent ignores the whole batch.
     */
    private IMultimediaIMMessageObservered observered;//观察者实现类
    /**
     * This field and the ones below hold values for the message being converted at the moment;
     * getOtherInfo rewrites them for each message, and sessionId and pushTitle are set just after
     * it.
     */
    private String classType;
    private long patId;
    private long orderId;
    private String sessionId;
    private String patName;
    private String dcbId;
    private String pushTitle;
    private Integer deprecated;
    private String revokeId;

    public MultimediaNIMMessageHandler(IMultimediaIMMessageObservered observered) {
        this.observered = observered;
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        // Work happens only when the list check passes and an observer is set; otherwise the batch
        // is dropped without a callback.
        if (!Handler_Verify.isListTNull(messages)) {
            if (observered != null) {
                List<String> messageIdList = new ArrayList<>();
                for (IMMessage message : messages) {
                    messageIdList.add(message.getUuid());
                }
                // Deduplication is per batch: the ids of all messages are checked together, and
                // they are added to the cache only after the check, so the first delivery passes
                // and a repeated one returns here.
                if(MultimediaIMCache.getInstance().isExistMessageList(messageIdList)){
                    return;
                }
                MultimediaIMCache.getInstance().addMessageIdList(messageIdList);

                MessageSourceType messageSourceType;
                for (IMMessage message : messages) {
                    // Only P2P messages with a known type are converted; skipped messages still
                    // had their ids cached above.
                    if (message != null && message.getSessionType() == SessionTypeEnum.P2P && message.getMsgType() != null) {
                        //获取自定义字段，判断分组
                        getOtherInfo(message.getRemoteExtension());
                        // getOtherInfo must come first so the entity uses this message's extension
                        // values and not those left by the previous message.
                        sessionId = message.getSessionId();
                        pushTitle = message.getPushContent();

                        // The time in this log line is the local receipt time, not the message's
                        // own time, which is what the entities receive.
                        String log = "接收消息：" +
                                "classType=" + classType + " --> " +
                                "pushTitle=" + pushTitle + " --> " +
                                "orderId=" + orderId + " --> " +
                                "time=" + new Date() + " --> " +
                                "patId=" + patId + " --> " +
                                "dcbId=" + dcbId + " --> " +
                                "msgId=" + message.getUuid() + " --> " +
                                "对方IM账号=" + sessionId + "\n";

                        MultimediaUtils.writeLogToSDCard(log);

                        // Incoming messages map to LEFT and every other direction to RIGHT.
                        if (message.getDirect() == MsgDirectionEnum.In) {
                            messageSourceType = MessageSourceType.LEFT;
                        } else {
                            messageSourceType = MessageSourceType.RIGHT;
                        }

                        switch (message.getMsgType()) {
                            case text:
                                //文字消息，直接拿出文字存入到自定义实体中
                                MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity(message.getContent(), message.getUuid(), patId, sessionId, classType, orderId, message.getTime(), patName, dcbId, deprecated);
                                // The constructor has no parameters for push title or side, so
                                // both are set right after construction, here and in each case
                                // below.
                                textEntity.setPushTitle(pushTitle);
                                textEntity.setMessageSourceType(messageSourceType);

                                observered.onGetTextMessage(textEntity);
                                break;
                            case image:
                                //图片消息，拿到原图地址、缩略图地址、宽、高
                                if (message.getAttachment() != null) {
                                    // A missing attachment or one that is not an ImageAttachment
                                    // produces no callback, so the message is silently dropped.
                                    if (message.getAttachment() instanceof ImageAttachment) {
                                        ImageAttachment imageAttachMent = (ImageAttachment) message.getAttachment();
                                        // Passes the thumbnail path, the full URL and the pixel
                                        // size, followed by the usual metadata.
                                        MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity(imageAttachMent.getThumbPath(),
                                                imageAttachMent.getUrl(), imageAttachMent.getWidth(), imageAttachMent.getHeight(), message.getUuid(), patId, sessionId, classType, orderId, message.getTime(), patName, dcbId, deprecated);
                                        picEntity.setPushTitle(pushTitle);
                                        picEntity.setMessageSourceType(messageSourceType);

                                        observered.onGetImageMessage(picEntity);
                                    }
                                }
                                break;
                            case audio:
                                //语音消息，拿到原路径、时长、是否已播放
                                if (message.getAttachment() != null) {
                                    if (message.getAttachment() instanceof AudioAttachment) {
                                        AudioAttachment audioAttachMent = (AudioAttachment) message.getAttachment();

                                        // The played flag is true only when the message status is
                                        // read; unlike text and image, this entity gets no
                                        // deprecated value.
                                        MultimediaChatAudioEntity audioEntity = new MultimediaChatAudioEntity(audioAttachMent.getUrl(), audioAttachMent.getDuration(), message.getStatus() == MsgStatusEnum.read, message.getUuid(), patId, sessionId, classType, orderId, message.getTime(), patName, dcbId);
                                        audioEntity.setPushTitle(pushTitle);
                                        audioEntity.setMessageSourceType(messageSourceType);

                                        observered.onGetAudioMessage(audioEntity);
                                    }
                                }
                                break;
                            case custom:
                                // A sticker attachment becomes an emoji entity; any other
                                // CustomAttachMent already carries its own entity, which is filled
                                // in below; other attachment types are ignored.
                                if (message.getAttachment() != null) {
                                    //表情消息
                                    if (message.getAttachment() instanceof StickerAttachMent) {
                                        StickerAttachMent stickerAttachMent = (StickerAttachMent) message.getAttachment();
                                        MultimediaChatEmojiEntity emojiEntity = new MultimediaChatEmojiEntity(stickerAttachMent.getCatalog(), stickerAttachMent.getChartlet(), message.getUuid(), patId, sessionId, classType, orderId, message.getTime(), patName, dcbId);
                                        emojiEntity.setPushTitle(pushTitle);
                                        emojiEntity.setMessageSourceType(messageSourceType);

                                        observered.onGetEmojiMessage(emojiEntity);
                                    } else if (message.getAttachment() instanceof CustomAttachMent) {
                                        // The entity held by the attachment is changed in place
                                        // and then passed on, so the observer receives that same
                                        // object, not a copy.
                                        CustomAttachMent<BaseCustomMessageEntity> customAttachMent = (CustomAttachMent<BaseCustomMessageEntity>) message.getAttachment();
                                        customAttachMent.getCustomMessage().setSessionId(sessionId);
                                        customAttachMent.getCustomMessage().setClassType(classType);
                                        customAttachMent.getCustomMessage().setPatId(patId);
                                        customAttachMent.getCustomMessage().setMsgId(message.getUuid());
                                        customAttachMent.getCustomMessage().setTime(message.getTime());
                                        customAttachMent.getCustomMessage().setOrderId(orderId);
                                        customAttachMent.getCustomMessage().setPushTitle(pushTitle);
                                        customAttachMent.getCustomMessage().setMessageSourceType(messageSourceType);

                                        // patName is overwritten only when the extension gives a
                                        // non-blank value, which keeps any name already in the
                                        // entity; dcbId is always overwritten, even with null, and
                                        // deprecated is never set here.
                                        if (!Handler_String.isBlank(patName)) {
                                            customAttachMent.getCustomMessage().setPatName(patName);
                                        }
                                        customAttachMent.getCustomMessage().setDcbId(dcbId);

                                        observered.onGetCustomMessage(customAttachMent.getCustomMessage());
                                    }
                                }
                                break;
                            case tip:
                                // revokeId is given only to tip entities; session id is read from
                                // the message, the same value as the field set above.
                                MultimediaChatTipEntity tipEntity = new MultimediaChatTipEntity(messageSourceType, message.getUuid(), patId, message.getSessionId(), classType, orderId, message.getTime(), patName, dcbId, revokeId);
                                tipEntity.setPushTitle(pushTitle);
                                tipEntity.setMessageSourceType(MessageSourceType.CENTER);    // 因为是提示信息，所以VIEWHOLDER类型应是CENTER。真实类型保存在实体类中
                                // Keeps the real LEFT or RIGHT side, since the display type was
                                // forced to CENTER.
                                tipEntity.setRealSourceType(messageSourceType);

                                observered.onGetTipMessage(tipEntity);
                                break;
                            // Other message types, such as video or location, produce no callback.
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取消息中的自定义字段
     *
     * @param ext 消息扩展字段
     */
    private void getOtherInfo(Map<String, Object> ext) {
        // Each key is read from ext as it arrives; ext may be null, in which case the numeric
        // fields below fall back to 0.
        classType = MultimediaUtils.getMapValue(ext, "classType");
        try {
            // A missing key or null ext gives 0; the value is turned into a string before parsing,
            // so "123" or 123 gives 123, while 12.0 becomes "12.0", fails to parse and gives 0.
            patId = ext == null ? 0 : ext.get("patId") == null ? 0 : Long.parseLong(String.valueOf(ext.get("patId")));
        } catch (Exception e) {
            patId = 0;
        }
        try {
            // Same rule as patId: absent or non-integer values become 0.
            orderId = ext == null ? 0 : ext.get("orderId") == null ? 0 : Long.parseLong(String.valueOf(ext.get("orderId")));
        } catch (Exception e) {
            orderId = 0;
        }

        patName = MultimediaUtils.getMapValue(ext, "patName");
        dcbId = MultimediaUtils.getMapValue(ext, "dcbId");

        // deprecated ends up null when blank or not an integer; for example "2" gives 2 and "x"
        // gives null.
        String dep = MultimediaUtils.getMapValue(ext, "deprecated");
        if (!Handler_String.isBlank(dep)) {
            try {
                deprecated = Integer.parseInt(dep);
            } catch (Exception e) {
                deprecated = null;
            }
        } else {
            deprecated = null;
        }

        // The key is read exactly as spelled here; the value is used only for tip entities.
        revokeId = MultimediaUtils.getMapValue(ext, "reokeId");
    }
}
