/*
 * Holds one chat function menu entry: an id, a display name and the name of the drawable resource
 * used as its icon.
 */
package com.wellebex.ui.chatwidget.entity;

/**
 * 聊天功能菜单项
 */
public class ChatFunctionRes {

	/** 功能id */
	private int funId;
	/** 功能名称 */
	private String funName;
	/** 功能图标的 drawable 资源名 */
	private String funPicName;

	public int getFunId() {
		return funId;
	}

	public void setFunId(int funId) {
		this.funId = funId;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public String getFunPicName() {
		return funPicName;
	}

	public void setFunPicName(String funPicName) {
		this.funPicName = funPicName;
	}
}
