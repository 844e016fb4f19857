package com.wellebex.onlinetreatment.a1.listener;

/**
 * 聊天消息长按菜单点击监听
 */
public interface ChatMessageMenuClickLinstener {

	/**
	 * @param position 菜单位置
	 */
	void onClick(int position);
}
