package com.wellebex.user.a1.entity.event;

/**
 * 用户信息（头像、昵称）已修改
 */
public class UserInfoEvent {
}
