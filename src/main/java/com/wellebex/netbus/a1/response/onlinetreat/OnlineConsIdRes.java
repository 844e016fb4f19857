package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 提交病情咨询结果
 */
public class OnlineConsIdRes {
}
