/*
 * Builds and posts the self-service fee and payment requests. Each public method assembles a JSON
 * body and sends it with CloudUtil.ajaxPost to an address from getSelfPayRestBusUrl, and the typed
 * response reaches the caller's listener through a CommonCallBack wrapper. The base server comes
 * from getSelfPayConfigServer, which fills the shared static SELFPAY_SERVER once and returns that
 * cached value on later calls. setSelfpayServer overwrites the cache, and every request made after
 * it uses the new value. Most methods turn non-positive numeric identifiers into null rather than
 * sending 0 or negative numbers.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.XmlUtil;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.PayCreateOrderRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeDetailRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoListRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnPaidFeeResultRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 自助服务接口Manager
 */
public class SelfpayRequestManager extends BaseRequestManager {

    /**
     * Cached base server address shared by every request in this class; it stays null until
     * getSelfPayConfigServer resolves it or setSelfpayServer assigns it.
     */
    private static String SELFPAY_SERVER;

    /**
     * URL pattern filled as base server, hospital id, subserver code and rest code. For example,
     * base S, hospital 12 and codes 80150/301 give "S/r/12/80150/301".
     */
    private static String SERVER_FORMAT = "%s/r/%s/%s/%s";

    /**
     * Resolves the base address in this order: a non-empty cached value, then (on a debug server
     * only) the preference stored under "wellebexServerSelfPay", then the "selfpayServer" entry of
     * the wellebex_hos_servers XML. An empty cached string counts as missing, so the lookup runs
     * again.
     */
    public static String getSelfPayConfigServer(Context context) {
        if (!TextUtils.isEmpty(SELFPAY_SERVER)) {
            return SELFPAY_SERVER;
        } else {
            // The stored preference is only consulted when the debug server is active, so
            // non-debug builds go straight to the XML config.
            if (WellebexServerManager.isDebugServer(context)) {
                SELFPAY_SERVER = SharedPreferencesUtil.getXmlStringData("wellebexServerSelfPay");
            }

            // Reached both when no debug override applies and when the debug preference came back
            // empty.
            if (TextUtils.isEmpty(SELFPAY_SERVER)) {
                try {
                    // Any parse exception is swallowed, so SELFPAY_SERVER keeps its previous null
                    // or empty value and the next call tries the lookup again.
                    SELFPAY_SERVER = XmlUtil.parserServerConfig(context, R.xml.wellebex_hos_servers, "selfpayServer");
                } catch (Exception e) {
                }
            }

        }

        // May return null or empty if every source failed; String.format then writes "null" or
        // nothing into the URL.
        return SELFPAY_SERVER;
    }

    /**
     * 设置自助buyServer，后续不需要再读取本地数据
     *
     * @param selfpayServer
     */
    public static void setSelfpayServer(String selfpayServer) {
        // A non-empty value here wins over the preference and XML lookups for all later requests,
        // because getSelfPayConfigServer checks the cache first. Passing null or an empty string
        // makes the next request resolve the address again.
        SELFPAY_SERVER = selfpayServer;
    }


    /**
     * 拼接自助缴费接口地址
     */
    private static String getSelfPayRestBusUrl(Context context, String subserverCode, String restCode) {
        // Always uses the app-wide hospital id from WellebexServerManager for the path, not any
        // hosId passed to the caller. The request body's hosId is separate.
        return String.format(SERVER_FORMAT, getSelfPayConfigServer(context), WellebexServerManager.getWellebexHosId(), subserverCode, restCode);
    }

    /**
     * 获取自助缴费详情
     *
     * @param context                  上下文
     * @param hosId                    医院标识
     * @param patId                    患者标识
     * @param pcId                     就诊标识
     * @param fees                     缴费标识
     * @param patCardType              卡类型
     * @param patCardNo                卡号
     * @param isPush                   是否推送
     * @param accessVisitNo            第三方就诊流水号
     * @param isUseMedIns              是否使用医保
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getSelfpayDetailRes(Context context, long hosId, long patId, long pcId, JSONArray fees, int patCardType, String patCardNo, int isPush, String accessVisitNo, String isUseMedIns, IHttpRequestListener<SelfPayDetailRes> wellebexHttpRequestLister) {

        // Payment detail request (80150/301). hosId, patId and pcId become null when they are 0 or
        // negative. patCardType only becomes null when it is negative, so card type 0 is still
        // sent. isPush is sent unchanged.
        String url = getSelfPayRestBusUrl(context, "80150", "301");
        BaseJSONObject entity = new BaseJSONObject();
        entity.put("hosId", hosId <= 0 ? null : hosId);
        entity.put("patId", patId <= 0 ? null : patId);
        entity.put("pcId", pcId <= 0 ? null : pcId);
        entity.put("fees", fees);
        // Uses < 0, unlike getHisFeeDetailRes, which drops card type 0 as well.
        entity.put("patCardType", patCardType < 0 ? null : patCardType);
        entity.put("patCardNo", patCardNo);
        entity.put("isPush", isPush);
        entity.put("accessVisitNo", accessVisitNo);
        entity.put("isUseMedIns", isUseMedIns);
        CloudUtil.ajaxPost(url, entity, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), SelfPayDetailRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取患者缴费记录列表
     *
     * @param wellebexHttpRequestLister 请求结果listener
     * @param context
     * @param pageIndex                当前页
     * @param pageSize                 每页数
     * @param patId                    患者标识
     * @param hosId                    医院标识
     * @param pcId                     就诊标识
     * @param stDate                   开始时间
     * @param edDate                   结束时间
     */

    public static void getHisFeeListRes(Context context, int pageIndex, int pageSize, long patId, long hosId, long pcId, String stDate, String edDate, IHttpRequestListener<HisFeeVoListRes> wellebexHttpRequestLister) {

        // Fee history list (80150/100). pageIndex and pageSize are sent without checks. usId comes
        // from the current user session, not from a parameter.
        String url = getSelfPayRestBusUrl(context, "80150", "100");
        BaseJSONObject entity = new BaseJSONObject();
        entity.put("pageIndex", pageIndex);
        entity.put("pageSize", pageSize);
        entity.put("patId", patId <= 0 ? null : patId);
        entity.put("hosId", hosId <= 0 ? null : hosId);
        entity.put("pcId", pcId <= 0 ? null : pcId);
        entity.put("usId", WellebexUserManager.getInstance().getUsId());
        entity.put("stDate", stDate);
        entity.put("edDate", edDate);
        // This fixed flag is also added by requestUnpaidList; the other requests here do not send
        // it.
        entity.put("isInterceptMsg",true);
        CloudUtil.ajaxPost(url, entity, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), HisFeeVoListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取明细详情接口
     *
     * @param wellebexHttpRequestLister 请求结果listener
     * @param context
     * @param feeType                  订单类型
     * @param feeId                    订单流水号
     * @param hosId                    医院标识
     * @param patId                    患者标识
     * @param costId                   缴费标识
     * @param pcId                     就诊标识
     * @param patCardNo                患者卡号
     * @param patCardType              卡类型
     * @param fb1                      扩展字段
     * @param queryChannel             缴费渠道
     */
    public static void getHisFeeDetailRes(Context context, int feeType, String feeId, long hosId, long patId, int costId, long pcId, String patCardNo, int patCardType, String fb1, int queryChannel, IHttpRequestListener<HisFeeDetailRes> wellebexHttpRequestLister) {

        // Fee item detail (80150/101). feeType becomes null only when negative, while costId, pcId
        // and the other ids become null at 0 or below.
        String url = getSelfPayRestBusUrl(context, "80150", "101");
        BaseJSONObject entity = new BaseJSONObject();
        entity.put("feeType", feeType < 0 ? null : feeType);
        entity.put("feeId", feeId);
        entity.put("hosId", hosId <= 0 ? null : hosId);
        entity.put("patId", patId <= 0 ? null : patId);
        entity.put("costId", costId <= 0 ? null : costId);
        entity.put("pcId", pcId <= 0 ? null : pcId);
        entity.put("patCardNo", patCardNo);
        // A card type of 0 or less becomes null here, whereas getSelfpayDetailRes keeps 0.
        entity.put("patCardType", patCardType <= 0?null:patCardType);
        entity.put("fb1", fb1);
        entity.put("usId", WellebexUserManager.getInstance().getUsId());

        // queryChannel is added only when positive, so 0 or a negative value leaves the key out of
        // the body.
        if (queryChannel > 0) {
            entity.put("queryChannel", queryChannel);
        }

        CloudUtil.ajaxPost(url, entity, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), HisFeeDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询订单详情接口
     *
     * @param context                  上下文
     * @param costType                 订单类型
     * @param hosId                    医院id
     * @param costId                   订单id
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getOrderHisFeeDetailRes(Context context, int costType, long hosId, long costId, IHttpRequestListener<HisFeeDetailRes> wellebexHttpRequestLister) {

        // Order detail lookup (80150/102). It returns the same HisFeeDetailRes type as
        // getHisFeeDetailRes but is keyed by costType and a long costId.
        String url = getSelfPayRestBusUrl(context, "80150", "102");
        BaseJSONObject entity = new BaseJSONObject();
        entity.put("costType", costType < 0 ? null : costType);
        entity.put("hosId", hosId <= 0 ? null : hosId);
        entity.put("costId", costId > 0 ? costId : null);

        CloudUtil.ajaxPost(url, entity, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), HisFeeDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 预创建订单
     *
     * @param context                  上下文
     * @param patId                    患者标识
     * @param pcId                     就诊标识
     * @param costIds                  费用标识
     * @param hosId                    医院标识
     * @param vcode                    校验码
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void requestPayOrderId(Context context, final long patId, final long pcId, final long[] costIds, long hosId, String vcode, String isUseMedIns, IHttpRequestListener<PayCreateOrderRes> wellebexHttpRequestLister) {
        // Pre-creates a payment order (80150/305). Non-positive pcId, patId and hosId become null.
        String url = getSelfPayRestBusUrl(context, "80150", "305");
        BaseJSONObject entity = new BaseJSONObject();
        entity.put("pcId", pcId > 0 ? pcId : null);
        entity.put("patId", patId > 0 ? patId : null);
        // A null costIds leaves the key out entirely. An empty array sends an empty JSON array.
        // Ids are copied in their given order, and duplicates are not removed.
        if (costIds != null) {
            JSONArray array = new JSONArray();
            for (long costId : costIds) {
                array.put(costId);
            }
            entity.put("costIds", array);
        }
        entity.put("hosId", hosId > 0 ? hosId : null);
        entity.put("vcode", vcode);
        entity.put("isUseMedIns", isUseMedIns);
        CloudUtil.ajaxPost(url, entity, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), PayCreateOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取代缴费列表
     *
     * @param context                  上下文
     * @param hosId                    医院标识
     * @param patId                    患者标识
     * @param pcId                     就诊标识
     * @param isOnlyPrescription        是否取处方费用
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void requestUnpaidList(Context context, Long hosId, Long patId, Long pcId, boolean isOnlyPrescription, IHttpRequestListener<UnPaidFeeResultRes> wellebexHttpRequestLister) {
        // Chooses the rest code. All unpaid fees use 400; when isOnlyPrescription is true the
        // request uses ".../80150/402" and also sends filterType "1".
        String subserverCode = "400";
        if (isOnlyPrescription) {
            subserverCode = "402";//处方费用过滤
        }
        String url = getSelfPayRestBusUrl(context, "80150", subserverCode);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // These Long values are sent as given with no positivity check, unlike the long-typed
        // methods above.
        baseJSONObject.put("patId", patId);
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("pcId", pcId);
        if (isOnlyPrescription) {
            baseJSONObject.put("filterType", "1");//处方不为空,是医生处方,未缴费
        }
        baseJSONObject.put("isInterceptMsg",true);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), UnPaidFeeResultRes.class, getBaseSecurityConfig());
    }

    /**
     * 处方自动缴费
     *
     * @param context                  上下文
     * @param hosId                    医院标识
     * @param patId                    患者标识
     * @param pcId                     就诊标识
     * @param accessDocId              第三方处方号
     * @param startDate                处方开始时间
     * @param endDate                  处方结束时间
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getPrescription(Context context, Long hosId, Long patId, Long pcId, String accessDocId, String startDate, String endDate, IHttpRequestListener<Boolean> wellebexHttpRequestLister) {
        // Single prescription auto-payment (80150/401). The wrapper ids and date strings are sent
        // unchanged, and the result is parsed as Boolean.
        String url = getSelfPayRestBusUrl(context, "80150", "401");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("patId", patId);
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("pcId", pcId);
        baseJSONObject.put("accessDocId", accessDocId);
        baseJSONObject.put("startDate", startDate);
        baseJSONObject.put("endDate", endDate);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 批量处方自动缴费
     *
     * @param context                  上下文
     * @param hosId                    医院标识
     * @param patId                    患者标识
     * @param pcId                     就诊标识
     * @param accessDocIds             第三方处方号数组
     * @param startDates               处方开始时间数组
     * @param endDates                 处方结束数组
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getPrescription(Context context, Long hosId, Long patId, Long pcId, JSONArray accessDocIds, JSONArray startDates, JSONArray endDates, IHttpRequestListener<Boolean> wellebexHttpRequestLister) {
        // Batch overload on the same 80150/401 endpoint, told apart by the plural keys holding
        // arrays. Nothing here checks that the three arrays have matching lengths.
        String url = getSelfPayRestBusUrl(context, "80150", "401");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("patId", patId);
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("pcId", pcId);
        baseJSONObject.put("accessDocIds", accessDocIds);
        baseJSONObject.put("startDates", startDates);
        baseJSONObject.put("endDates", endDates);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 获取订单缴费状态
     * @param context
     * @param hosId 医院标识
     * @param costId 缴费标识
     * @param orderId 订单标识
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getOrderConfirmStatus(Context context, Long hosId, Long costId, Long orderId,IHttpRequestListener<PayConfirmStatusListRes> wellebexHttpRequestLister){
        // Payment confirmation status (80150/403). hosId, costId and orderId are sent as given,
        // including nulls.
        String url = getSelfPayRestBusUrl(context, "80150", "403");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("costId", costId);
        baseJSONObject.put("orderId", orderId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), PayConfirmStatusListRes.class, getBaseSecurityConfig());
    }

}
