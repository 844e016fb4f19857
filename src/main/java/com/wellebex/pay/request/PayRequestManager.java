/*
 * Wraps each payment bus call in a static method. The method builds a BaseJSONObject from its
 * arguments and posts it with CloudUtil.ajaxPost to a URL made from the app hospital id, the bus
 * code and that call's sub-code. The post uses REST headers and the base security config.
 * CommonCallBack parses the reply into the named response class and passes it to the caller's
 * listener. No state is kept between calls.
 */
package com.wellebex.pay.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PayCreditSignRes;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.pay.response.PaySignatureRes;

import org.json.JSONArray;

/**
 * 支付请求（支付总线60082）：支付渠道、创建订单、支付签名、支付同步、订单支付状态、信用付签约
 */
public class PayRequestManager extends BaseRequestManager {

    /**
     * Every request in this class goes to this bus; only the sub-code differs per call.
     */
    private static final String BUS_CODE = "60082";

    /**
     * The hospital id in the URL is always the app-level one from WellebexServerManager, not the
     * hosId placed in a request body, so the two can differ.
     */
    private static String getUrl(String subCode) {
        return WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE, subCode);
    }

    /**
     * 获取支付渠道
     *
     * @param hosId        医院ID
     * @param resourceType 资源类型（PayResourceType）
     * @param bizType      业务类型（PayBizType）
     */
    public static void getPayChannelRes(Context context, Long hosId, Integer resourceType, Integer bizType, IHttpRequestListener<PayChannelRes> listener) {
        // Body keys are the server's field names, so renaming a key changes the request the server
        // sees.
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("resourceType", resourceType);
        data.put("bizType", bizType);
        // The reply is parsed into PayChannelRes and delivered through CommonCallBack to the given
        // listener.
        CloudUtil.ajaxPost(getUrl("100"), data, getRestRequestHeader(true), context, new CommonCallBack<PayChannelRes>(listener), PayChannelRes.class, getBaseSecurityConfig());
    }

    /**
     * 创建云医院订单
     *
     * @param costIds 费用ID列表
     * @param amount  业务金额
     * @param channel 支付渠道（PayChannel.getCode()）
     */
    public static void getYunHosCreateOrderRes(Context context, Long hosId, Integer bizType, Long bizId, JSONArray costIds, Long patId, Long pcId, Double amount, Integer channel, IHttpRequestListener<PayCreateOrderRes> listener) {
        // Differs from the single-clinic variant only in its sub-code. Both go through
        // createOrder, so any change to the body there affects both.
        createOrder("101", context, hosId, bizType, bizId, costIds, patId, pcId, amount, channel, listener);
    }

    /**
     * 创建单门诊订单
     */
    public static void getSingleHosCreateOrderRes(Context context, Long hosId, Integer bizType, Long bizId, JSONArray costIds, Long patId, Long pcId, Double tradeFee, Integer channel, IHttpRequestListener<PayCreateOrderRes> listener) {
        // tradeFee is sent in the same amount field that the cloud-hospital call uses.
        createOrder("102", context, hosId, bizType, bizId, costIds, patId, pcId, tradeFee, channel, listener);
    }

    /**
     * Builds the shared create-order body; subCode alone selects which endpoint receives it.
     */
    private static void createOrder(String subCode, Context context, Long hosId, Integer bizType, Long bizId, JSONArray costIds, Long patId, Long pcId, Double amount, Integer channel, IHttpRequestListener<PayCreateOrderRes> listener) {
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bizType", bizType);
        data.put("bizId", bizId);
        data.put("costIds", costIds);
        data.put("patId", patId);
        data.put("pcId", pcId);
        data.put("amount", amount);
        data.put("channel", channel);
        // Both create-order sub-codes return PayCreateOrderRes, so callers handle their replies
        // the same way.
        CloudUtil.ajaxPost(getUrl(subCode), data, getRestRequestHeader(true), context, new CommonCallBack<PayCreateOrderRes>(listener), PayCreateOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取支付签名
     *
     * @param cpUseId   优惠券使用ID
     * @param returnUrl 网页支付完成后的返回地址
     * @param notifyUrl 支付结果通知地址
     */
    public static void getSignatureRes(Context context, Long hosId, Integer bizType, Integer channel, Long orderId, String cpUseId, String returnUrl, Integer resourceType, String notifyUrl, IHttpRequestListener<PaySignatureRes> listener) {
        // The body carries the order id from order creation, together with the channel, coupon use
        // id, both URLs and the resource type.
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bizType", bizType);
        data.put("channel", channel);
        data.put("orderId", orderId);
        data.put("cpUseId", cpUseId);
        data.put("returnUrl", returnUrl);
        data.put("resourceType", resourceType);
        data.put("notifyUrl", notifyUrl);
        // The reply is a PaySignatureRes; how its sign string is used depends on the channel, as
        // that class describes.
        CloudUtil.ajaxPost(getUrl("110"), data, getRestRequestHeader(true), context, new CommonCallBack<PaySignatureRes>(listener), PaySignatureRes.class, getBaseSecurityConfig());
    }

    /**
     * 支付完成后同步订单支付结果
     */
    public static void getPaySyncRes(Context context, Long hosId, Long orderId, Integer channel, Integer resourceType, IHttpRequestListener<PayOrderStatusRes> listener) {
        // Called after payment to make the server sync the order; it carries channel and resource
        // type along with the order id.
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);
        data.put("channel", channel);
        data.put("resourceType", resourceType);
        // Sync and status query both return PayOrderStatusRes, so callers read tradeStatus the
        // same way for either.
        CloudUtil.ajaxPost(getUrl("111"), data, getRestRequestHeader(true), context, new CommonCallBack<PayOrderStatusRes>(listener), PayOrderStatusRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询订单支付状态
     */
    public static void getOrderPayStatusRes(Context context, Long hosId, Long orderId, IHttpRequestListener<PayOrderStatusRes> listener) {
        // Unlike the sync call, this sends only the hospital and order ids, with no channel or
        // resource type.
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("orderId", orderId);
        CloudUtil.ajaxPost(getUrl("112"), data, getRestRequestHeader(true), context, new CommonCallBack<PayOrderStatusRes>(listener), PayOrderStatusRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询信用付签约状态
     */
    public static void checkIsSignedRes(Context context, Long hosId, Integer resourceType, IHttpRequestListener<PayCreditSignRes> listener) {
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("resourceType", resourceType);
        // The signing state comes back as the signStatus string of PayCreditSignRes.
        CloudUtil.ajaxPost(getUrl("120"), data, getRestRequestHeader(true), context, new CommonCallBack<PayCreditSignRes>(listener), PayCreditSignRes.class, getBaseSecurityConfig());
    }

    /**
     * 信用付签约，返回签约页地址（sign）
     *
     * @param returnUrl 签约完成后返回app的地址
     */
    public static void doUserSignRes(Context context, Long hosId, Integer bizType, String returnUrl, Integer resourceType, Integer channel, IHttpRequestListener<PaySignatureRes> listener) {
        // Reuses PaySignatureRes; here its sign field carries the signing page address rather than
        // a payment signature.
        BaseJSONObject data = new BaseJSONObject();
        data.put("hosId", hosId);
        data.put("bizType", bizType);
        data.put("returnUrl", returnUrl);
        data.put("resourceType", resourceType);
        data.put("channel", channel);
        CloudUtil.ajaxPost(getUrl("121"), data, getRestRequestHeader(true), context, new CommonCallBack<PaySignatureRes>(listener), PaySignatureRes.class, getBaseSecurityConfig());
    }
}
