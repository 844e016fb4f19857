/*
 * Wraps a list of OnlineYunsectListRes items. Unlike the other page classes, it has no total
 * field, so the list size is the only count available.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

/**
 * 在线云科室分页列表
 */
public class OnlineYunsectPageRes {

    // 云科室列表
    private List<OnlineYunsectListRes> list;

    public List<OnlineYunsectListRes> getList() {
        return list;
    }

    public void setList(List<OnlineYunsectListRes> list) {
        this.list = list;
    }
}
