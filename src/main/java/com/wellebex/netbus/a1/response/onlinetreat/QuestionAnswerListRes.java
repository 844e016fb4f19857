package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 问答分页列表
 */
public class QuestionAnswerListRes {
}
