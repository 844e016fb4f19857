package com.wellebex.ui.chatwidget.listener;

import android.view.View;

import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

/**
 * 聊天输入控件的操作回调
 */
public interface OnChatOperationListener {

	/**
	 * 点击发送
	 * 
	 * @param content 输入的文字
	 */
	void onChatSendMessage(String content);

	/**
	 * 按下录音按钮，请求开始录音
	 */
	void onChatRequestAudio();

	/**
	 * 录音结束
	 * 
	 * @param duration 录音时长(毫秒)，取消发送时为 0
	 */
	void onChatAudioEnd(long duration);

	/**
	 * 选择了功能菜单项
	 */
	void onChatFunctionSelect(View view, ChatFunctionRes funRes);

	/**
	 * 常用语选择结果
	 * 
	 * @param success 是否选中了常用语
	 * @param phrase 选中的常用语，失败时为提示文字
	 */
	void onChatPhraseSelect(boolean success, String phrase);
}
