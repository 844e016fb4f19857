/*
 * Pairs a consultation id with its remaining payment time as two nullable Long fields, reached
 * only through plain accessors.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class ConsultationOrderRes {
    private Long consId;
    /**
     * Boxed, so an absent value stays null rather than 0.
     */
    private Long payRemainTime;

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    public Long getPayRemainTime() {
        return payRemainTime;
    }

    public void setPayRemainTime(Long payRemainTime) {
        this.payRemainTime = payRemainTime;
    }
}
