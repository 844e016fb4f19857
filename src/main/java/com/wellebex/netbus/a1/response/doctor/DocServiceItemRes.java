/*
 * Describes one service item a doctor offers, keeping its id, name, type, price and status as
 * strings exactly as received. Nothing in this class parses the price or checks the status.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 类说明: 医生服务项目 ITEM
 */
public class DocServiceItemRes {

    private String bizItemId;           // 医生服务项目ID
    private String bizItemName;         // 医生服务项目名称
    private String bizItemType;         // 医生服务项目类型
    /**
     * Price is text, so a caller doing arithmetic must parse it, and Double.valueOf throws
     * NumberFormatException on text that is not numeric.
     */
    private String bizItemPrice;        // 医生服务项目价格
    /**
     * Write the comparison as "0".equals(getBizItemStatus()) so that a null status yields false
     * instead of throwing.
     */
    private String bizItemStatus;       // 医生服务 0 启用 1 停用 可空

    public String getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(String bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getBizItemName() {
        return bizItemName;
    }

    public void setBizItemName(String bizItemName) {
        this.bizItemName = bizItemName;
    }

    public String getBizItemType() {
        return bizItemType;
    }

    public void setBizItemType(String bizItemType) {
        this.bizItemType = bizItemType;
    }

    public String getBizItemPrice() {
        return bizItemPrice;
    }

    public void setBizItemPrice(String bizItemPrice) {
        this.bizItemPrice = bizItemPrice;
    }

    public String getBizItemStatus() {
        return bizItemStatus;
    }

    public void setBizItemStatus(String bizItemStatus) {
        this.bizItemStatus = bizItemStatus;
    }
}
