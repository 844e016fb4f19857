/*
 * Read-only entry of the user-center function list: icon and label resource ids, plus the action
 * string that a click opens.
 */
package com.wellebex.user.a1.entity;

/**
 * 用户中心功能项：左侧图标、文字与点击打开的action
 */
public class UserFunctionInfo {

	private int leftImageResId;

	private int leftTextResId;

	private String action;

	public UserFunctionInfo(int leftImageResId, int leftTextResId, String action) {
		this.leftImageResId = leftImageResId;
		this.leftTextResId = leftTextResId;
		this.action = action;
	}

	public int getLeftImageResId() {
		return leftImageResId;
	}

	public int getLeftTextResId() {
		return leftTextResId;
	}

	public String getAction() {
		return action;
	}
}
