package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.pay.PayAlipaySignatureRes;
import com.wellebex.netbus.a1.response.pay.PayChannelRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.PayCreateOrderRes;
import com.wellebex.netbus.a1.response.pay.PayMoLianSignatureRes;
import com.wellebex.netbus.a1.response.pay.PayWeixinSignatureRes;
import com.wellebex.netbus.a1.response.pay.PayYunRongSignatureRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * Static facade for the pay bus. Every method builds its URL from the platform hospital id,
 * service "60080" and one sub-code, then posts a JSON body asynchronously. The result is delivered
 * only through the listener, and no method returns or throws a result itself.
 */
public class PayRequestManager extends BaseRequestManager
{
    /**
     * Each sub-code names one operation on the pay bus, shared by every method in this class. Two
     * methods must never share a code, or one request would reach the other's handler.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_104 = "104";
    private static final String SUB_CODE_105 = "105";
    private static final String SUB_CODE_107 = "107";
    private static final String SUB_CODE_200 = "200";
    private static final String SUB_CODE_300 = "300";
    private static final String SUB_CODE_400 = "400";
    private static final String SUB_CODE_500 = "500";
    private static final String SUB_CODE_501 = "501";
    private static final String SUB_CODE_502 = "502";
    private static final String SUB_CODE_600 = "600";

    /**
     * The string code, not the enum name or ordinal, is what belongs in the payBy fields. Pass
     * getCode() to the request methods; the codes are not contiguous, so reordering constants
     * changes nothing on the wire.
     */
    public enum PayChannel{
        /** 免费*/
        ForFree("1"),
        /** 支付宝*/
        AliPay("2"),
        /** 微信*/
        WeChat("3"),
        /** 云支付宝*/
        YunAliPay("10"),
        /** 云微信*/
        YunWeChat("11"),
        /** 云银行*/
        YunBank("12"),
        /** 墨链*/
        MoLian("13"),
        /**电子健康卡*/
        Medcard("14"),
        /**微信窗口*/
        WeChatWindow("15"),
        /**支付宝窗口*/
        AliPayWindow("16"),
        /** 健康宝支付*/
        HealthPay("17"),
        /**不用选择(自由渠道)*/
        Noting("20"),
        /** 网银*/
        Bank("33");

        private String code;

        /**
         * Each code is fixed at construction and has no setter, so the mapping from constant to
         * channel code cannot change at runtime.
         */
        private PayChannel(String code)
        {
            this.code = code;
        }

        public String getCode()
        {
            return this.code;
        }
    }

    /**
     * 挂号订单
     * @param context 上下文
     * @param hosId 机构编码
     * @param bussinessId 业务ID
     * @param accRegId 业务关联ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param cpUseId 支付令牌
     * @param pcId 平台用户ID
     * @param listener 回调
     */
    public static void getPayCreateRegOrderRes(Context context, Long hosId, Long bussinessId, String accRegId,String payBy,String cpUseId,Long pcId,IHttpRequestListener<PayCreateOrderRes> listener){
        // The URL always uses WellebexServerManager's hospital id, not the hosId argument. hosId
        // travels only inside the body, so the two may differ.
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_100);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bussinessId", bussinessId);
        data.put("accBizId", accRegId);
        data.put("payBy", payBy);
        data.put("cpUseId", cpUseId);
        data.put("pcId", pcId);

        // Passing true to getRestRequestHeader here and in every other call gives all pay requests
        // the same header style. The response is parsed into PayCreateOrderRes before the listener
        // is called.
        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 自费缴费
     * @param context 上下文
     * @param hosId 机构编码
     * @param patId 就诊ID
     * @param costIds 待缴费项目ID(数组)
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param pcId 平台用户ID
     * @param listener 回调
     */
    public static void getPayCreateSelfPayOrderRes(Context context,Long hosId,Long patId,JSONArray costIds,String payBy,Long pcId,IHttpRequestListener<PayCreateOrderRes> listener){
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_101);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("patId", patId);
        // costIds goes in as a JSON array, unlike itemIds in the signature requests, which is a
        // single string.
        data.put("costIds", costIds);
        data.put("payBy", payBy);
        data.put("pcId", pcId);
        // usId is taken from the current user session rather than a parameter, so this call
        // depends on the login state at the time it runs.
        data.put("usId", WellebexUserManager.getInstance().getUsId());

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 更新订单状态
     * @param context 上下文
     * @param hosId 机构编码
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param orderId 订单ID
     * @param listener 回调
     */
    public static void getUpdateOrderRes(Context context, Long hosId, String payBy,Long orderId,IHttpRequestListener<Boolean> listener){
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_501);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("payBy", payBy);
        data.put("orderId", orderId);

        // A null response class is passed, so no body is mapped to a type. The listener is typed
        // Boolean, and how CommonCallBack fills it with a null class is decided there.
        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<Boolean>(listener), null, getBaseSecurityConfig());
    }

    /**
     * 支付订单状态
     * @param context 上下文
     * @param hosId 机构编码
     * @param orderId 订单ID
     * @param listener 回调
     */
    public static void getOrderConfirmStatus(Context context, Long hosId, String orderId, IHttpRequestListener<PayConfirmStatusListRes> listener){
        // orderId is a String here but a Long in the update and signature calls. Both end up as
        // JSON values of different types, so callers must pass the form each endpoint expects.
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_502);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<PayConfirmStatusListRes>(listener), PayConfirmStatusListRes.class, getBaseSecurityConfig());
    }
    
    /**
     * 在线诊疗订单
     * @param context 上下文
     * @param hosId 机构编码
     * @param bussinessId 业务ID
     * @param accBizId 业务关联ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param cpUseId 支付令牌
     * @param pwId 服务内容ID，大于0时才上传
     * @param listener 回调
     */
    public static void getPayOnlineDiagOrderRes(Context context, Long hosId, Long bussinessId, String accBizId, String payBy, String cpUseId, long pwId, IHttpRequestListener<PayCreateOrderRes> listener){
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_104);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bussinessId", bussinessId);
        data.put("accBizId", accBizId);
        data.put("payBy", payBy);
        data.put("cpUseId", cpUseId);
        // pwId is a primitive, so it cannot be null. Zero or a negative value leaves the field out
        // of the body entirely rather than sending 0; for example, pwId 0 sends no pwId key at
        // all.
        if (0 < pwId)
        {
            data.put("pwId", pwId);
        }

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class, getBaseSecurityConfig());
    }
    
    /**
     * 开药订单
     * @param context 上下文
     * @param hosId 机构编码
     * @param bussinessId 业务ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param accBizId 业务关联ID
     * @param patId 患者ID
     * @param pcId 平台用户ID
     * @param listener 回调
     */
    public static void getPayDrugOrderRes(Context context, Long hosId, Long bussinessId, String payBy, String accBizId, Long patId, Long pcId, IHttpRequestListener<PayCreateOrderRes> listener){
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_105);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bussinessId", bussinessId);
        data.put("payBy", payBy);
        data.put("accBizId", accBizId);
        data.put("pcId", pcId);
        data.put("patId", patId);

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class, getBaseSecurityConfig());
    }
    
    /**
     * 咨询购买提交
     * @param context 上下文
     * @param hosId 机构编码
     * @param bussinessId 咨询申请ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param cpUseId 支付令牌
     * @param listener 回调
     */
    public static void getPayConsultOrderRes(Context context, Long hosId, Long bussinessId, String payBy, String cpUseId, IHttpRequestListener<PayCreateOrderRes> listener){
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080", SUB_CODE_107);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bussinessId", bussinessId);
        data.put("payBy", payBy);
        data.put("cpUseId", cpUseId);

        CloudUtil.ajaxPost(url, data, getRestRequestHeader(true), context,new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 支付宝签名交易业务请求接口
     * @param context 上下文
     * @param hosId 机构编码
     * @param orderId 目标订单ID
     * @param itemIds 待缴费项目ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param listener 回调
     */
    public static void getAlipaySignatureRes(Context context,Long hosId,Long orderId,String itemIds,String payBy,IHttpRequestListener<PayAlipaySignatureRes> listener){
        // The four signature requests differ only in sub-code and response class. Their bodies are
        // identical: hosId, orderId, itemIds and payBy.
        String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080",SUB_CODE_200);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);
        data.put("itemIds", itemIds);
        data.put("payBy", payBy);

        CloudUtil.ajaxPost(url, data,getRestRequestHeader(true),context,new CommonCallBack<PayAlipaySignatureRes>(listener), PayAlipaySignatureRes.class, getBaseSecurityConfig());
    }

    /**
     * 微信签名交易业务请求接口
     * @param context 上下文
     * @param hosId 机构编码
     * @param orderId 目标订单ID
     * @param itemIds 待缴费项目ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param listener 回调
     */
    public static void getWeixinSignatureRes(Context context,Long hosId,Long orderId,String itemIds,String payBy,IHttpRequestListener<PayWeixinSignatureRes> listener){
        String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080",SUB_CODE_300);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);
        data.put("itemIds", itemIds);
        data.put("payBy", payBy);

        CloudUtil.ajaxPost(url, data,getRestRequestHeader(true),context,new CommonCallBack<PayWeixinSignatureRes>(listener), PayWeixinSignatureRes.class, getBaseSecurityConfig());
    }

    /**
     * 云卡通签名交易业务请求接口
     * @param context 上下文
     * @param hosId 机构编码
     * @param orderId 目标订单ID
     * @param itemIds 待缴费项目ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param listener 回调
     */
    public static void getYunRongSignatureRes(Context context,Long hosId,Long orderId,String itemIds,String payBy,IHttpRequestListener<PayYunRongSignatureRes> listener){
        String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080",SUB_CODE_400);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);
        data.put("itemIds", itemIds);
        data.put("payBy", payBy);

        CloudUtil.ajaxPost(url, data,getRestRequestHeader(true),context,new CommonCallBack<PayYunRongSignatureRes>(listener), PayYunRongSignatureRes.class, getBaseSecurityConfig());
    }

    /**
     * 墨链签名交易业务请求接口
     * @param context 上下文
     * @param hosId 机构编码
     * @param orderId 目标订单ID
     * @param itemIds 待缴费项目ID
     * @param payBy 支付渠道：1-免费，2-支付宝，3-微信，33-网银
     * @param listener 回调
     */
    public static void getMoLianSignatureRes(Context context,Long hosId,Long orderId,String itemIds,String payBy,IHttpRequestListener<PayMoLianSignatureRes> listener){
        String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080",SUB_CODE_600);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);
        data.put("itemIds", itemIds);
        data.put("payBy", payBy);

        CloudUtil.ajaxPost(url, data,getRestRequestHeader(true),context,new CommonCallBack<PayMoLianSignatureRes>(listener), PayMoLianSignatureRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取渠道
     * @param context 上下文
     * @param hosId 机构编码
     * @param bussinessType 业务类型
     * @param listener 回调
     */
    public static void getPayChannelRes(Context context,Long hosId, Integer bussinessType, IHttpRequestListener<PayChannelRes> listener){
        // bussinessType is a boxed Integer and is put into the body as given, including when it is
        // null.
        String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60080",SUB_CODE_500);
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bussinessType", bussinessType);

        CloudUtil.ajaxPost(url, data,getRestRequestHeader(true),context,new CommonCallBack<PayChannelRes>(listener), PayChannelRes.class, getBaseSecurityConfig());
    }

}
