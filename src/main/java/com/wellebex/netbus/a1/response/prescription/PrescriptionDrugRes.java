/*
 * Holds one drug line of a prescription, with names, spec, quantity, usage text, minimum pack size
 * and the split between self-paid and insured cost. Quantity and both cost amounts are strings, so
 * any arithmetic needs parsing first. Every field can be null because none is primitive.
 */
package com.wellebex.netbus.a1.response.prescription;

/**
 * 处方药品明细
 */
public class PrescriptionDrugRes {

    // 药品名称
    private String medName;
    // 化学名
    private String medChemName;
    // 规格
    private String medSpecificaions;
    // 数量
    private String medCount;
    // 用法
    private String medUsage;
    // 用法说明
    private String usageDesc;
    // 最小包装数量
    private Integer minPackNum;
    // 自费金额
    private String medSelfCost;
    // 医保金额
    private String medHealCost;

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public String getMedChemName() {
        return medChemName;
    }

    public void setMedChemName(String medChemName) {
        this.medChemName = medChemName;
    }

    public String getMedSpecificaions() {
        return medSpecificaions;
    }

    public void setMedSpecificaions(String medSpecificaions) {
        this.medSpecificaions = medSpecificaions;
    }

    /**
     * medCount is text, so a value such as "2" must be parsed before any math, and non-numeric
     * text will fail to parse.
     */
    public String getMedCount() {
        return medCount;
    }

    public void setMedCount(String medCount) {
        this.medCount = medCount;
    }

    public String getMedUsage() {
        return medUsage;
    }

    public void setMedUsage(String medUsage) {
        this.medUsage = medUsage;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }

    /**
     * minPackNum is the only numeric field and is boxed as an Integer, so it may be null.
     */
    public Integer getMinPackNum() {
        return minPackNum;
    }

    public void setMinPackNum(Integer minPackNum) {
        this.minPackNum = minPackNum;
    }

    /**
     * Both cost amounts are strings, and adding them without parsing concatenates them; for
     * example, "3.5" + "1.2" gives "3.51.2".
     */
    public String getMedSelfCost() {
        return medSelfCost;
    }

    public void setMedSelfCost(String medSelfCost) {
        this.medSelfCost = medSelfCost;
    }

    public String getMedHealCost() {
        return medHealCost;
    }

    public void setMedHealCost(String medHealCost) {
        this.medHealCost = medHealCost;
    }
}
