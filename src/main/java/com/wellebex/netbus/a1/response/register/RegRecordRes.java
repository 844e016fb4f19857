package com.wellebex.netbus.a1.response.register;

/**
 * 挂号记录分页列表
 */
public class RegRecordRes {
}
