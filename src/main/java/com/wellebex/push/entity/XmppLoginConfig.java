/*
 * Immutable holder for the three login values (credential, account and resource name), each set
 * once in the constructor.
 */
package com.wellebex.push.entity;

/**
 * 推送服务器的登录配置
 */
public class XmppLoginConfig {

	// 登录凭证(加密后的应用信息)
	private final String ssn;
	// 登录账号
	private final String uid;
	// 客户端资源名
	private final String resource;

	public XmppLoginConfig(String ssn, String uid, String resource) {
		this.ssn = ssn;
		this.uid = uid;
		this.resource = resource;
	}

	public String getSsn() {
		return ssn;
	}

	public String getUid() {
		return uid;
	}

	public String getResource() {
		return resource;
	}
}
