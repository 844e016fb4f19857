/*
 * One price option for a service: a price ID, a number of services, a number of days and the
 * price. All four are boxed, so any of them may be null when absent.
 */
package com.wellebex.netbus.a1.response.revisit;

/**
 * 服务次数价格
 */
public class FrequencyPriceRes {

    // 价格ID
    private Long dcbsId;
    // 服务条数
    private Integer serviceNum;
    // 服务天数
    private Integer serviceDays;
    // 价格
    private Double servicePrice;

    public Long getDcbsId() {
        return dcbsId;
    }

    public void setDcbsId(Long dcbsId) {
        this.dcbsId = dcbsId;
    }

    public Integer getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(Integer serviceNum) {
        this.serviceNum = serviceNum;
    }

    public Integer getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(Integer serviceDays) {
        this.serviceDays = serviceDays;
    }

    /**
     * Price is a Double, so callers that format or compare it must handle null as well as
     * floating-point rounding.
     */
    public Double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(Double servicePrice) {
        this.servicePrice = servicePrice;
    }
}
