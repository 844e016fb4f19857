/*
 * Carries the phone number and referral code entered in the first sign-up step; both stay null
 * until they are set.
 */
package com.wellebex.user.a1.entity.event;

/**
 * 注册第一步完成：输入的手机号与邀请码
 */
public class UserStepEvent {

	private String phoneNumber;

	private String recommendCode;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}
}
