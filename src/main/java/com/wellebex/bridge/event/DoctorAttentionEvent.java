package com.wellebex.bridge.event;

/**
 * 关注或取消关注医生后，通知关注列表刷新
 */
public class DoctorAttentionEvent {
}
