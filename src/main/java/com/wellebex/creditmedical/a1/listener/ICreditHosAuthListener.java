package com.wellebex.creditmedical.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.pay.response.PaySignatureRes;

/**
 * 医院列表中开通（签约）或解约信用就医后的回调
 */
public interface ICreditHosAuthListener {

    /**
     * @param isAuth       true为开通，false为解约
     * @param item         操作的医院
     * @param signatureRes 签约/解约返回的签名
     */
    void creditHosAuth(boolean isAuth, HosListRes item, PaySignatureRes signatureRes);
}
