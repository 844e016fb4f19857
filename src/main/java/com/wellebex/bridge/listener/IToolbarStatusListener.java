package com.wellebex.bridge.listener;

/**
 * 宿主Activity标题栏状态的标记接口，Fragment据此判断宿主是否管理标题栏
 */
public interface IToolbarStatusListener {
}
