/*
 * Describes one custom service offer: its name and text fields, the doctor's service status, the
 * consultation type, and a list of FrequencyPriceRes options that each pair a count and a day span
 * with a price. No field is checked or defaulted, so each getter may return null when the response
 * left it out.
 */
package com.wellebex.netbus.a1.response.revisit;

import java.util.List;

/**
 * 定制服务详情
 */
public class CusServiceDetailRes {

    // 服务名称
    private String serviceName;
    // 服务介绍
    private String serviceIntroduction;
    // 服务说明
    private String serviceExplanation;
    // 医生服务状态
    private String docDcbStatus;
    // 咨询类型
    private String consType;
    // 次数价格列表
    private List<FrequencyPriceRes> frequencyPriceList;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    public String getServiceExplanation() {
        return serviceExplanation;
    }

    public void setServiceExplanation(String serviceExplanation) {
        this.serviceExplanation = serviceExplanation;
    }

    /**
     * Status and consultation type are kept as raw strings. This class defines no codes for them,
     * so callers do any comparison.
     */
    public String getDocDcbStatus() {
        return docDcbStatus;
    }

    public void setDocDcbStatus(String docDcbStatus) {
        this.docDcbStatus = docDcbStatus;
    }

    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<FrequencyPriceRes> getFrequencyPriceList() {
        return frequencyPriceList;
    }

    public void setFrequencyPriceList(List<FrequencyPriceRes> frequencyPriceList) {
        this.frequencyPriceList = frequencyPriceList;
    }
}
