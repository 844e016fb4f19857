package com.wellebex.bridge.event;

/**
 * 缴费成功事件：之前的缴费页面关闭或刷新
 */
public class SelfPayEvent {
}
