package com.wellebex.main.a1.entity.event;

/**
 * 一条IM消息处理完(入库或丢弃)，首页据此处理下一条排队的消息
 */
public class MessageSaveEvent {
}
