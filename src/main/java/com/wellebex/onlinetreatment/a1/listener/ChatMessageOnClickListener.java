package com.wellebex.onlinetreatment.a1.listener;

import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;

/**
 * 聊天消息点击监听
 */
public interface ChatMessageOnClickListener {

	/**
	 * 处方单消息点击
	 */
	void onConsPresriptionClick(ConsPrescriptionMessageEntity customMessageEntity);

	/**
	 * 完善建档消息点击
	 */
	void ConsummatePatClick(ConsummatePatMessageEntity chatMessage);

	/**
	 * 分诊消息中医生点击
	 */
	void onTriageDocOnClic(TriageDoctorEntity doc, Long consId, Long triageId);
}
