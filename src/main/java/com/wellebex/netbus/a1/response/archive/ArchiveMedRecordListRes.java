/*
 * Holds one page of archived medical records and the overall count; total is a primitive int that
 * reads 0 until set, while list stays null.
 */
package com.wellebex.netbus.a1.response.archive;

import java.util.List;

/**
 * 档案病历分页列表
 */
public class ArchiveMedRecordListRes {

    // 病历列表
    private List<ArchiveMedRecordRes> list;
    // 总条数
    private int total;

    public List<ArchiveMedRecordRes> getList() {
        return list;
    }

    public void setList(List<ArchiveMedRecordRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
