package com.wellebex.bridge.event;

/**
 * 医生排班需要刷新
 */
public class DoctorSchRefreshEvent {
}
