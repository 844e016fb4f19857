/*
 * Wraps the text of a single doctor notice, which may be null.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生公告
 */
public class DocNoticeItemRes {

	// 公告内容
	private String notice;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
