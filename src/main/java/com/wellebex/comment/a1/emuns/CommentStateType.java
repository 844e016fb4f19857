/*
 * Maps an order's numeric comment-state code to a constant with its display text, and tells
 * whether a comment can still be written.
 */
package com.wellebex.comment.a1.emuns;

/**
 * 评价状态(订单的cmtFlag)
 */
public enum CommentStateType {

	OTHER(0, ""), UNCOMMENTED(1, "去评价"), COMMENTED(2, "已评价");

	private int code;
	private String name;

	CommentStateType(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return 编码对应的状态，未知编码或null时返回null
	 */
	public static CommentStateType getCommentStateTypeByCode(Integer code) {
		if (code != null) {
			for (CommentStateType type : values()) {
				// The null check above is needed because code is unboxed in this comparison.
				if (type.code == code) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * 是否还可以评价
	 */
	public static boolean isCanComment(CommentStateType type) {
		// OTHER, COMMENTED and null all give false.
		return type == UNCOMMENTED;
	}
}
