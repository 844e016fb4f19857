/*
 * Sends credit-medical requests. Each static method builds a URL from the current hospital id, the
 * module literal and one sub code, puts its arguments into a request body and posts it with
 * CloudUtil.ajaxPost. The parsed result reaches the caller's listener through a CommonCallBack.
 * The methods share no state and need no particular call order. The three state checks return the
 * same CreditUserAuthHosRes type and differ only in their sub code and in whether hosId, patId or
 * both are sent.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.contants.SubCodeConstants;
import com.wellebex.netbus.a1.response.creditmedical.CreditAuthPayRes;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.HashMap;

/**
 * Credit-medical requests. Module "80160" is written as a literal in every method because
 * BusinessModuleContants has no constant for it. Every URL uses the current hospital id from
 * WellebexServerManager.
 */
public class CreditMedicalRequestManager extends BaseRequestManager {


    /**
     * @description 查询信用就医医院
     */
    public static void getCreditMedicalHosRes(Context context, IHttpRequestListener<HashMap<String, JSONArray>> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_110);
        // An empty object is posted rather than null, unlike the patient-list call below.
        BaseJSONObject paramsObject = new BaseJSONObject();

        // HashMap.class carries no type arguments, so the String keys and JSONArray values exist
        // only in the listener's declared type; the parser is given the raw map type.
        CloudUtil.ajaxPost(url, paramsObject, getRestRequestHeader(true), context, new CommonCallBack<HashMap<String, JSONArray>>(listener), HashMap.class, getBaseSecurityConfig());
    }

    /**
     * @description 查询就诊人列表
     */
    public static void getPatientListRes(Context context, IHttpRequestListener<PatientRes> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_120);
        // This method takes no arguments, so null is passed as the body.
        CloudUtil.ajaxPost(url, null, getRestRequestHeader(true), context, new CommonCallBack<PatientRes>(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * @description 就诊人授权开通功能
     */
    public static void creditMedicalPatientAuth(Context context, Long patId, IHttpRequestListener<String> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_130);

        BaseJSONObject object = new BaseJSONObject();
        // patId is the only field; the hospital comes from the URL, not from the body.
        object.put("patId", patId);

        // The result is parsed as a plain String, as in the revoke and open-or-cancel calls.
        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<String>(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * @description 取消患者的授权
     */
    public static void removePatientCreditAuth(Context context, Long patId, IHttpRequestListener<String> listener) {
        // Has the same body shape as creditMedicalPatientAuth; only the sub code differs, so
        // swapping the two constants would invert the action.
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_140);
        BaseJSONObject object = new BaseJSONObject();
        object.put("patId", patId);

        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<String>(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * @description 查询用户在当前院区的协议签约情况
     */
    public static void checkUserHosCreditState(Context context, Long hosId, IHttpRequestListener<CreditUserAuthHosRes> listener) {
        // The URL's hospital comes from WellebexServerManager, while the body's hosId comes from
        // the caller; the two are set independently.
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_170);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context, new CommonCallBack<CreditUserAuthHosRes>(listener), CreditUserAuthHosRes.class, getBaseSecurityConfig());
    }

    /**
     * @description 查询当前患者在当前院区的协议签署情况
     */
    public static void checkPatientHosCreditState(Context context, Long hosId, Long patId, IHttpRequestListener<CreditUserAuthHosRes> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_190);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        // Sends both ids, which is the combination that separates this check from the
        // hospital-only and patient-only checks.
        data.put("patId", patId);

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context, new CommonCallBack<CreditUserAuthHosRes>(listener), CreditUserAuthHosRes.class, getBaseSecurityConfig());

    }

    /**
     * @description 查询当前患者的协议签署情况
     */
    public static void checkPatientCreditState(Context context, Long patId, IHttpRequestListener<CreditUserAuthHosRes> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_180);
        BaseJSONObject data = new BaseJSONObject();
        // Only patId is sent, so the agreement state is not narrowed by a hosId in the body.
        data.put("patId", patId);

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context, new CommonCallBack<CreditUserAuthHosRes>(listener), CreditUserAuthHosRes.class, getBaseSecurityConfig());

    }

    /**
     * @description 同意就医授权付款
     */
    public static void agreeCreditMedicalPay(Context context, Long pprId, IHttpRequestListener<CreditAuthPayRes> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_200);
        BaseJSONObject data = new BaseJSONObject();
        data.put("pprId", pprId);

        // The listener receives a CreditAuthPayRes rather than a String.
        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context, new CommonCallBack<CreditAuthPayRes>(listener), CreditAuthPayRes.class, getBaseSecurityConfig());
    }


    /**
     * @description 开通或解除用户在当前院区的授权
     */
    public static void openOrCancleHosCreditAuth(Context context, Integer status, Long hosId, IHttpRequestListener<String> listener) {

        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80160", SubCodeConstants.SUB_CODE_200);
        BaseJSONObject data = new BaseJSONObject();
        // status is forwarded as given; its values are not checked or mapped on the client.
        data.put("status", status);
        data.put("hosId", hosId);
        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context, new CommonCallBack<String>(listener), String.class, getBaseSecurityConfig());
    }

}
