/*
 * Groups the drugs for in-hospital pickup with the pickup hospital's details and a flag saying
 * whether payment is allowed.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;

import java.util.List;

/**
 * 医院自取药品信息
 */
public class OnlinePurchaseHosDrugInfoRes {

    // 是否可支付
    private boolean isPay;
    // 药品列表
    private List<PrescriptionDrugRes> drugs;
    // 取药医院信息
    private HosInfoRes hosAddress;

    /**
     * isPay is a primitive boolean, false until set, and its getter is named getIsPay rather than
     * isPay.
     */
    public boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    /**
     * May be null.
     */
    public List<PrescriptionDrugRes> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<PrescriptionDrugRes> drugs) {
        this.drugs = drugs;
    }

    public HosInfoRes getHosAddress() {
        return hosAddress;
    }

    public void setHosAddress(HosInfoRes hosAddress) {
        this.hosAddress = hosAddress;
    }
}
