/*
 * Holds one prescription's id, its slip number and its list of drug details.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

public class PrescriptionDetailListRes {

    // 处方单id
    private long pscriptId;
    // 处方笺单号
    private String accPscriptId;
    // 处方明细
    private List<PrescriptionDrugRes> detailList;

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up here; it is
     * null until setDetailList is called.
     */
    public List<PrescriptionDrugRes> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<PrescriptionDrugRes> detailList) {
        this.detailList = detailList;
    }
}
