package com.wellebex.bridge.enums;

/**
 * description：消息刷新类型
 */
public enum MessageRefreshTypeEnum {
    // 只刷新角标
    TYPE_BADGE,
    // 刷新消息列表
    TYPE_MESSAGE,
    // 角标和列表都刷新
    TYPE_ALL
}
