package com.wellebex.user.a1.event;

/**
 * 找回密码完成，关闭用户页面
 */
public class UserActivityFinishEvent {
}
