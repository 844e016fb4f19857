/*
 * Carries a single doctor review: who wrote it, its text and when it was made, all as Strings that
 * may be null.
 */
package com.wellebex.netbus.a1.response.comment;

/**
 * 医生评价
 */
public class DocCommentRes {

	// 评价人
	private String patName;
	// 评价内容
	private String content;
	// 评价时间
	private String createTime;

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * createTime is plain text, and no date parsing happens here.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
