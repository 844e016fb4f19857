/*
 * Event for a video the user ended; the no-argument constructor leaves source at 0, which counts
 * as the chat page.
 */
package com.wellebex.bridge.event;

/**
 * 用户主动结束视频
 */
public class VideoCloseFromUserMessageEvent {

	/** 发起结束的页面：2为呼叫页面，其它为聊天页面 */
	private int source;

	public VideoCloseFromUserMessageEvent() {
	}

	public VideoCloseFromUserMessageEvent(int source) {
		this.source = source;
	}

	public int getSource() {
		return source;
	}
}
