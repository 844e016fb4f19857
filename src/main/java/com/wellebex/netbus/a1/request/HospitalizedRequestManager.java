/*
 * Five calls on one business code. Each builds a JSON object of boxed ids and strings and posts it
 * through CloudUtil to the URL from getUrl with its own sub-code: 100 creates a recharge order,
 * 101 reads a recharge, 102 gets fee details, 103 lists stays and 104 lists recharge history.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargeRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedDetailRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListRes;
import com.wellebex.netbus.a1.response.pay.RechargeDetail;
import com.wellebex.netbus.a1.response.pay.RechargeOrderRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 住院接口Manager：住院预交金充值订单、充值详情、住院费用详情、住院记录、充值记录（业务80170）
 */
public class HospitalizedRequestManager extends BaseRequestManager {

    /**
     * Joins the current hospital id, the fixed code 80170 and the given sub-code into the endpoint
     * URL; only the sub-code varies between methods.
     */
    private static String getUrl(String subCode) {
        return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80170", subCode);
    }

    /**
     * 创建预交金充值单
     *
     * @param rechargeType 充值类型
     * @param zyNo         住院号
     */
    public static void createRechargeOrderId(Context context, Long hosId, Integer rechargeType, Long patId, Long pcId, String zyNo, IHttpRequestListener<RechargeOrderRes> listener) {
        BaseJSONObject param = new BaseJSONObject();
        // The hosId argument goes into the body, separate from the hospital id used to build the
        // URL.
        param.put("hosId", hosId);
        param.put("rechargeType", rechargeType);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("zyNo", zyNo);
        // All five calls use the same headers and security processor; only the sub-code,
        // parameters and result class change.
        CloudUtil.ajaxPost(getUrl("100"), param, getRestRequestHeader(true), context, new CommonCallBack<RechargeOrderRes>(listener), RechargeOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询预交金充值单详情（交易状态）
     *
     * @param prrId 充值单ID
     */
    public static void getRechargeDetail(Context context, Long prrId, IHttpRequestListener<RechargeDetail> listener) {
        BaseJSONObject param = new BaseJSONObject();
        // prrId is the only parameter; a null value is passed on as is.
        param.put("prrId", prrId);
        CloudUtil.ajaxPost(getUrl("101"), param, getRestRequestHeader(true), context, new CommonCallBack<RechargeDetail>(listener), RechargeDetail.class, getBaseSecurityConfig());
    }

    /**
     * 查询住院费用详情
     *
     * @param cateCode 费用类别，为空时查全部
     * @param feeDate  费用日期
     */
    public static void getHospitalezedDetail(Context context, String cateCode, Long hosId, Long patId, Long pcId, String zyNo, String feeDate, String fb1, IHttpRequestListener<HospitalizedDetailRes> listener) {
        BaseJSONObject param = new BaseJSONObject();
        // Boxed parameters are put without null checks, so a missing value is passed to put() as
        // null rather than being left out by this code.
        param.put("cateCode", cateCode);
        param.put("hosId", hosId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("zyNo", zyNo);
        param.put("feeDate", feeDate);
        param.put("fb1", fb1);
        CloudUtil.ajaxPost(getUrl("102"), param, getRestRequestHeader(true), context, new CommonCallBack<HospitalizedDetailRes>(listener), HospitalizedDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询就诊卡的住院记录
     */
    public static void getHospitalizedList(Context context, Long hosId, Long patId, Long pcId, IHttpRequestListener<HospitalizedListRes> listener) {
        BaseJSONObject param = new BaseJSONObject();
        // Lists the stays for a patient's card, so no zyNo is sent here, unlike the recharge and
        // fee calls.
        param.put("hosId", hosId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        CloudUtil.ajaxPost(getUrl("103"), param, getRestRequestHeader(true), context, new CommonCallBack<HospitalizedListRes>(listener), HospitalizedListRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询住院的预交金充值记录
     *
     * @param zyNo 住院号
     */
    public static void getRechargeList(Context context, Long hosId, Long patId, Long pcId, String zyNo, IHttpRequestListener<HosRechargeRes> listener) {
        // Same identifiers as createRechargeOrderId, minus rechargeType.
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("zyNo", zyNo);
        CloudUtil.ajaxPost(getUrl("104"), param, getRestRequestHeader(true), context, new CommonCallBack<HosRechargeRes>(listener), HosRechargeRes.class, getBaseSecurityConfig());
    }
}
