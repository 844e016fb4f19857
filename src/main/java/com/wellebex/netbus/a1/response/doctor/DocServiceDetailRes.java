/*
 * Describes a doctor service in detail: its tag, time and introduction as text, plus the list of
 * service items.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生服务详情
 */
public class DocServiceDetailRes {

	// 服务标签
	private String bizTag;
	// 服务时间
	private String bizTime;
	// 服务介绍
	private String bizIntro;
	// 服务项目
	private List<DocServiceItemRes> bizItems;

	public String getBizTag() {
		return bizTag;
	}

	public void setBizTag(String bizTag) {
		this.bizTag = bizTag;
	}

	public String getBizTime() {
		return bizTime;
	}

	public void setBizTime(String bizTime) {
		this.bizTime = bizTime;
	}

	public String getBizIntro() {
		return bizIntro;
	}

	public void setBizIntro(String bizIntro) {
		this.bizIntro = bizIntro;
	}

	/**
	 * bizItems holds DocServiceItemRes entries and is null until set, so code that loops over it
	 * has to check for null first.
	 */
	public List<DocServiceItemRes> getBizItems() {
		return bizItems;
	}

	public void setBizItems(List<DocServiceItemRes> bizItems) {
		this.bizItems = bizItems;
	}
}
