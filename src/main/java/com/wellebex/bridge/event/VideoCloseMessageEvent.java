package com.wellebex.bridge.event;

/**
 * 对方结束视频
 */
public class VideoCloseMessageEvent {
}
