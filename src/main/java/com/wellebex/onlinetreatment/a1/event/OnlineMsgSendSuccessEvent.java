package com.wellebex.onlinetreatment.a1.event;

/**
 * 个性化服务消息发送成功事件
 */
public class OnlineMsgSendSuccessEvent {
}
