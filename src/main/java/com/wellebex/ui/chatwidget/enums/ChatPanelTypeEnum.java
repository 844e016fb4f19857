package com.wellebex.ui.chatwidget.enums;

/**
 * 聊天输入框下方面板的类型
 */
public enum ChatPanelTypeEnum {
	/** 功能菜单 */
	Function,
	/** 按住说话 */
	Audio,
	/** 常用语 */
	Phrase
}
