package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 结束咨询结果
 */
public class OnlineConsFinishRes {
}
