/*
 * Callback through which an office list adapter reports the office entry a user tapped, along with
 * its code.
 */
package com.wellebex.office.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;

/**
 * 科室列表适配器点击科室对象监听器
 */
public interface IOfficeListListener {
    void onSelectOfficeInfo(HosOfficeChildRes hosOfficeChild, String officeCode);
}
