package com.wellebex.netbus.a1.response.main;

/**
 * 广告信息
 */
public class AdvertiseInfoRes {
}
