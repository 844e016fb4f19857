package com.wellebex.hosinfo.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

/**
 * 选择医院
 */
public interface HosListItemSelectListener {

    /**
     * 选中医院事件
     *
     * @param hosListRes 医院实体
     */
    void onSelectHos(HosListRes hosListRes);
}
