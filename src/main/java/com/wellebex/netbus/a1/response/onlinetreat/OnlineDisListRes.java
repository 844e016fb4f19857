package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 在线疾病列表
 */
public class OnlineDisListRes {
}
