/*
 * Writes a record of an incoming chat message into the local message table, keyed by its message
 * id. The record's type depends on which message entity is passed in. Audio messages are always
 * written, so a changed read flag replaces the stored one. Text, picture, prescription and
 * scheduling messages are written only when their id is not stored yet, and are stored as read.
 * Any other object is ignored.
 */
package com.wellebex.onlinetreatment.a1.manager;

import com.wellebex.bridge.entity.db.IMMessageResDB;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;

/****************************************
 * 类描述： IM消息本地缓存管理
 *****************************************/
public class OnlinetreatIMLocalMessageCacheManager {

    /**
     * 将消息缓存本地
     */
    public static void saveOrUpdataIMMessageInLocal(Object t) {


        // 语音处理
        if (t instanceof MultimediaChatAudioEntity) {
            MultimediaChatAudioEntity audioEntity = (MultimediaChatAudioEntity) t;
            OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(
                    audioEntity.getMsgId(), MessageDetailType.AUDIO.name(),
                    audioEntity.getTime(), audioEntity.isRead()));
        }
        // 文字处理
        else if (t instanceof MultimediaChatTextEntity) {
            MultimediaChatTextEntity textEntity = (MultimediaChatTextEntity) t;
            // For text and the types below, a second arrival of the same id leaves the stored row
            // as it is, because these records are always written with read set to true.
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(textEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(
                        textEntity.getMsgId(), MessageDetailType.TEXT.name(),
                        textEntity.getTime(), true));
        }
        // 图片处理
        else if (t instanceof MultimediaChatPicEntity) {
            MultimediaChatPicEntity picEntiry = (MultimediaChatPicEntity) t;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(picEntiry.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(
                        picEntiry.getMsgId(), MessageDetailType.PIC.name(), picEntiry
                                .getTime(), true));
        }
        // 开药单处理
        else if (t instanceof PrescriptionMessageEntity) {
            PrescriptionMessageEntity prescriptionEntity = (PrescriptionMessageEntity) t;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(prescriptionEntity.getMsgId()))
            	OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(
                        prescriptionEntity.getMsgId(), MessageDetailType.PRESRIPTION
                                .name(), prescriptionEntity.getTime(), true));

        }// 预约消息
        else if (t instanceof SchedulingMessageEntity) {
        	SchedulingMessageEntity schedulingEntity = (SchedulingMessageEntity) t;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(schedulingEntity.getMsgId()))
            	OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(
            			schedulingEntity.getMsgId(), MessageDetailType.SCHEDULE
                                .name(), schedulingEntity.getTime(), true));

        }

        // 其他不作处理

    }
}
