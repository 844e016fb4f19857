package com.wellebex.netbus.a1.response.onlinetreat;

import com.wellebex.bridge.view.labelview.Label;

/**
 * 问答标签
 */
public class QuestionAnswerLabelRes extends Label {
}
