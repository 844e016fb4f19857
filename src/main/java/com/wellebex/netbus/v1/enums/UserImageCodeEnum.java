/*
 * Gives each image-captcha purpose the codeType string that the captcha requests send to the
 * server.
 */
package com.wellebex.netbus.v1.enums;

/**
 * 图形验证码类型
 */
public enum UserImageCodeEnum {
	/**
	 * 登录
	 */
	LoginImage("login"),
	/**
	 * 通用校验
	 */
	CommonImage("common");

	/**
	 * Sent as the codeType request field, for example "login" for LoginImage.
	 */
	private String codeType;

	private UserImageCodeEnum(String codeType) {
		this.codeType = codeType;
	}

	public String getCodeType() {
		return codeType;
	}
}
