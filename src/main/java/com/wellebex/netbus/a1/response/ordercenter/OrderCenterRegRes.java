/*
 * Holds the registration part of an order: visit date, day period, start and end times, a take
 * index, and four Integer flags and statuses plus a count-down. Dates and times are Strings that
 * are never parsed. Every field is boxed or a reference, so every field is null until set.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心-挂号订单内容
 */
public class OrderCenterRegRes {

    // 就诊日期
    private String expectDate;
    // 时段
    private Integer dayType;
    // 预约开始时间
    private String expectStime;
    // 预约结束时间
    private String expectEtime;
    // 序号
    private String takeIndex;
    // 过期状态
    private Integer expiredStatus;
    // 挂号状态
    private Integer regStatus;
    // 支付状态
    private Integer payStatus;
    // 在线支付标志
    private Integer olPayFlag;
    // 支付倒计时
    private Integer payCountDown;

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    /**
     * dayType is an Integer code whose values are not defined in this class.
     */
    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    /**
     * expectStime and expectEtime are separate strings. Nothing checks that the start comes before
     * the end.
     */
    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    /**
     * takeIndex is a String, so sorting by it is textual: "10" sorts before "9". Parse it first if
     * numeric order matters.
     */
    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

    /**
     * expiredStatus is a boxed Integer. Unboxing it when null throws.
     */
    public Integer getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(Integer expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * olPayFlag is a boxed Integer flag, kept separate from payStatus and payCountDown.
     */
    public Integer getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(Integer olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    /**
     * payCountDown is an Integer here, while the consultation and online order parts store it as a
     * Long.
     */
    public Integer getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Integer payCountDown) {
        this.payCountDown = payCountDown;
    }
}
