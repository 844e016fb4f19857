package com.wellebex.multimedia.contants;

/**
 * @desc： 消息类型
 */
public enum MessageClassType {
	OLT("OLT"), // 图文问诊
	/**
	 * The message list treats NML as a photo message type; NML with a dcbId is meant as a
	 * personalized service.
	 */
	NML("NML"),
	MYP("MYP"), //家庭医生
	TRIAGE("TRIAGE"), //推荐医生
	GREAT("GREAT"), //名医推荐
	SYS("SYS");//系统消息

	private String classType;

	MessageClassType(String classType) {
		this.classType = classType;
	}

	public String getClassType() {
		return this.classType;
	}

}
