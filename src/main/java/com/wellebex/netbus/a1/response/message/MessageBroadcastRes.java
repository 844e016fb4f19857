package com.wellebex.netbus.a1.response.message;

/**
 * 推送消息列表
 */
public class MessageBroadcastRes {
}
