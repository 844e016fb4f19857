package com.wellebex.comment.a1.emuns;

/**
 * 评价等级
 */
public enum CommentLevelType {
	/** 好评 */
	POSITIVE,
	/** 差评 */
	NEGATIVE
}
