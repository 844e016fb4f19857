/*
 * Describes one drug line with a name, a spec, a unit price and a total quantity.
 */
package com.wellebex.netbus.a1.response.prescription;

/**
 * 处方药品
 */
public class PrescriptionDrugInfoRes {

    // 药品名称
    private String drugName;
    // 规格
    private String spec;
    // 单价
    private double price;
    // 总量
    private double totalDose;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * price and totalDose are primitive doubles, so they read 0.0 when unset, and binary floating
     * point can't hold most decimal amounts exactly; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalDose() {
        return totalDose;
    }

    public void setTotalDose(double totalDose) {
        this.totalDose = totalDose;
    }
}
