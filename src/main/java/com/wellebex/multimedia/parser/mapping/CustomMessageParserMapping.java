/*
 * Maps the integer event codes of custom instant messages to entity classes, and builds an entity
 * from a code and its JSON body. The table is filled once, in a static initializer, when the class
 * is first loaded, so it is complete before any parse call. Callers such as the attachment parser
 * pass the code and the raw data string, and get back either a new entity or null.
 */
package com.wellebex.multimedia.parser.mapping;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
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
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoReceiveResolutionEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

public class CustomMessageParserMapping {

    /**
     * 消息转化器集合
     */
    private static SparseArray<Class<? extends BaseCustomMessageEntity>> messageParserMap = new SparseArray<Class<? extends BaseCustomMessageEntity>>();

    /**
     * 存入解析 map
     */
    static {
        // Codes 110 and 111 share one class, so both parse into the same entity type, and the
        // event number the caller sets afterwards is what tells them apart. A put with a code
        // already present replaces the earlier class.
        messageParserMap.put(110, TreatmentEndingMessageEntity.class);
        messageParserMap.put(111, TreatmentEndingMessageEntity.class);
        messageParserMap.put(112, TreatmentEndingResponseEntity.class);
        messageParserMap.put(150, QueueStatusMessageEntity.class);
        messageParserMap.put(170, SchedulingMessageEntity.class);
        messageParserMap.put(180, PastNumMessageEntity.class);
        messageParserMap.put(204, PrescriptionMessageEntity.class);
        messageParserMap.put(205, ConsummatePatMessageEntity.class);
        messageParserMap.put(206, ConsummatePatSuccessMessageEntity.class);
        messageParserMap.put(207, ConsPrescriptionMessageEntity.class);
        messageParserMap.put(301, PatientDeleteMessageEntity.class);
        messageParserMap.put(401, PatientMessageEntity.class);
        messageParserMap.put(1001, ConsulationEndingMessageEntity.class);
        messageParserMap.put(1000, SystemMessageEntity.class);
        messageParserMap.put(2100, PatEducationArticleEntity.class);
        messageParserMap.put(5001,VideoInNoticeMessageEntity.class);
        messageParserMap.put(5002,VideoCancelMessageEntity.class);
        messageParserMap.put(5003,VideoOverTimeMessageEntity.class);
        messageParserMap.put(5005,VideoRefuseMessageEntity.class);
        messageParserMap.put(5006,VideoBreakMessageEntity.class);
        messageParserMap.put(5007,VideoFinishEntity.class);
        messageParserMap.put(5010,VideoReceiveResolutionEntity.class);
        messageParserMap.put(6001,GroupMessageEntity.class);
        messageParserMap.put(6006,TriageMessageEntity.class);
        messageParserMap.put(6007,CommonNoticeMessageEntity.class);
        messageParserMap.put(7001,CheckMessageEntity.class);
        messageParserMap.put(7002,InspectionMessageEntity.class);
        messageParserMap.put(7003,DocumentMessageEntity.class);
        messageParserMap.put(7004,PrescriptionDemoMessageEntity.class);
    }

    /**
     * 消息解析
     *
     * @param event IMMessageType
     * @param data  消息体 Json
     * @return 解析得到的消息实体，失败时为 null
     */
    public static BaseCustomMessageEntity parserCustomMessage(int event, String data) {
        BaseCustomMessageEntity baseCustomMessageEntity = null;
        try {
            // With no body, the entity is made by reflection with default field values, so a
            // message that carries only a code still yields an object.
            if (data == null) {
                // For a code not in the table, get returns null and calling newInstance on it
                // throws NullPointerException, which the catch turns into a null result; for
                // example, event 999 with null data returns null.
                baseCustomMessageEntity = messageParserMap.get(event).newInstance();
            } else {
                // fastjson binds the body's fields onto a new instance of the mapped class; for
                // example, event 204 with a JSON object string gives a PrescriptionMessageEntity.
                baseCustomMessageEntity = JSON.parseObject(data, messageParserMap.get(event));
            }
        } catch (Exception e) {

        }
        return baseCustomMessageEntity;
    }

}
