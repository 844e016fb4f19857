/*
 * Wraps one record id in a boxed Long, which may be null.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 充值订单
 */
public class RechargeOrderRes {

    // 充值记录ID
    private Long prrId;

    public Long getPrrId() {
        return prrId;
    }

    public void setPrrId(Long prrId) {
        this.prrId = prrId;
    }
}
