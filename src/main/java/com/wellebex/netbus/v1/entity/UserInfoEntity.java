/*
 * Session and profile of the logged-in user, kept as one object that WellebexUserManager turns
 * into a fastjson string and back through these getters and setters; a token plus usId marks a
 * real login.
 */
package com.wellebex.netbus.v1.entity;

/**
 * 登录用户信息，由WellebexUserManager保存
 */
public class UserInfoEntity {

	/**
	 * Access token that BaseRequestManager puts in the access_token header when a request asks for
	 * it.
	 */
	private String token;

	/**
	 * Used by WellebexUserManager.refreshToken to get a new token pair; if it is null the refresh
	 * is skipped and the user is cleared.
	 */
	private String refreshToken;

	/**
	 * Set only when the full profile is saved; until then isUserRealLogined stays false even with
	 * a token present.
	 */
	private String usId;

	private String phoneNo;

	private String nickName;

	private String headPhoto;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
