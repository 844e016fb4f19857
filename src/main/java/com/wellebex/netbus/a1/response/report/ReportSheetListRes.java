/*
 * Carries one page of report sheets along with the overall count. total is a primitive int, so it
 * reads 0 when the response omits it, whatever the list holds.
 */
package com.wellebex.netbus.a1.response.report;

import java.util.List;

/**
 * 报告单分页列表
 */
public class ReportSheetListRes {

    // 报告单列表
    private List<ReportSheetRes> list;
    // 总条数
    private int total;

    public List<ReportSheetRes> getList() {
        return list;
    }

    public void setList(List<ReportSheetRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
