package com.wellebex.user.a1.event;

/**
 * 注册返回第一步
 */
public class UserStepOneEvent {
}
