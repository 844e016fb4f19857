/*
 * Wraps one boxed count, so getRangeCount returns null rather than 0 when the count was never set.
 * Unboxing that null to an int throws.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 排队人数
 */
public class OnlineQuqueCountRes {

    // 前面排队人数
    private Integer rangeCount;

    public Integer getRangeCount() {
        return rangeCount;
    }

    public void setRangeCount(Integer rangeCount) {
        this.rangeCount = rangeCount;
    }
}
