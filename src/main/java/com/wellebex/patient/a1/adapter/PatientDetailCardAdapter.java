package com.wellebex.patient.a1.adapter;

import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 就诊人详情中的就诊卡列表适配器
 */
public class PatientDetailCardAdapter extends PagedListViewDataAdapter<PatientCardRes> {
}
