/*
 * Holds a delivery status code and a name for a purchase, with no logic beyond plain accessors.
 */
package com.wellebex.netbus.a1.response.ordercenter;

public class OrderCenterPurchaseRes {
    /**
     * Boxed Integer, so an unset status stays null instead of 0.
     */
    private Integer deliveryStatus;

    private String dpName;

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

}
