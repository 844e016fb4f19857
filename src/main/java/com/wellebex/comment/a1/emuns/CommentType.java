package com.wellebex.comment.a1.emuns;

/**
 * 评价的业务类型
 */
public enum CommentType {
	/** 预约挂号 */
	REGISTER,
	/** 咨询 */
	CONSULT,
	/** 在线诊疗 */
	ONLINE_TREAT
}
