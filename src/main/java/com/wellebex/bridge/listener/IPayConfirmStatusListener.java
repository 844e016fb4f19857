/*
 * Two-way contract around a pay confirmation status: implementers receive the status and the
 * status list response, supply button labels, whether the first button always shows, and text
 * arrays for each confirming, success, uncertain and failure state, and get button clicks with
 * their view and position.
 */
package com.wellebex.bridge.listener;

import android.view.View;

import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;

public interface IPayConfirmStatusListener {

    public void setPayConfirmStatus(PayEnums.PayConfirmStatus confirmStatus);

    public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusData);

    public boolean isShowFirstButtonAnyway();

    public String getFirstButtonText();

    public String getSecondButtonText();

    public String[] getConfirmingTextArray();

    public String[] getConfirmSuccessTextArray();

    public String[] getUncertainTextArray();

    public String[] getConfirmFailTextArray();

    public String[] getPayFailTextArray();

    public void onButtonClick(View view, int position);
}
