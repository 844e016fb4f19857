package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 咨询分页列表
 */
public class ConsultationListRes {
}
