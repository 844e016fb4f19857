package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 在线问诊聊天记录
 */
public class OnlineDocChatRes {
}
