package com.wellebex.netbus.a1.response.prescription;

/**
 * 处方
 */
public class PrescriptionRes {

    // 处方ID
    private long pscriptId;
    // 处方笺单号
    private String accPscriptId;
    // 费用类型
    private int feeType;
    // 线上购药标志
    private String opmFlag;

    public long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccPscriptId() {
        return accPscriptId;
    }

    public void setAccPscriptId(String accPscriptId) {
        this.accPscriptId = accPscriptId;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getOpmFlag() {
        return opmFlag;
    }

    public void setOpmFlag(String opmFlag) {
        this.opmFlag = opmFlag;
    }
}
