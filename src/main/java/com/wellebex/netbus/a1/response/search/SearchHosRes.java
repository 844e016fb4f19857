/*
 * Hospital search hit that inherits every HosListRes field and adds a plain-text name and a module
 * bit mask. The mask is stored as a string, and this class does not parse it.
 */
package com.wellebex.netbus.a1.response.search;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

/**
 * 搜索结果-医院
 */
public class SearchHosRes extends HosListRes {

    // 医院名称(显示文字)
    private String nameTxt;
    // 业务模块位掩码
    private String modulesBitMask;

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }

    public String getModulesBitMask() {
        return modulesBitMask;
    }

    public void setModulesBitMask(String modulesBitMask) {
        this.modulesBitMask = modulesBitMask;
    }
}
