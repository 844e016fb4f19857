/*
 * Drives one payment for a host activity: processPayTask creates an order on the server, requests
 * a signature for it, then starts the channel's flow through the Alipay SDK, the WeChat SDK or a
 * web page, and reports to IPayResponseListener with PayResultData. init must run first to make
 * the orderTrade token, a default PayTaskInfo and the Alipay handler, and to register with
 * EventBus. Each step reads the shared payTaskInfo, orderId and orderTrade. WeChat and web
 * outcomes come back as a PayResultEvent matched on orderTrade, and destroy clears queued Alipay
 * messages and unregisters.
 */
package com.wellebex.pay.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.activity.PayWebViewActivity;
import com.wellebex.pay.entity.PayResult;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.pay.response.PayWeChatSignatureRes;
import com.wellebex.pay.util.PayTool;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 支付业务工厂
 */
public class PayFactory {
    /**
     * The Message.what value that AlipayHandler uses to recognise a result string posted by
     * startAlipay.
     */
    private static final int SDK_ALIPAY_FLAG = 1;// 支付宝支付

    /**
     * The host activity supplies the progress dialog, the strings, the SDK context and the
     * launcher for the web pay page.
     */
    private WellebexBaseActivity mParent;
    private IPayResponseListener payListener;
    /**
     * processPayTask and setPayTaskInfo replace it, and onEventMainThread writes the channel,
     * name, hospital id and resource type into it, so later result data reflect the event.
     */
    private PayTaskInfo payTaskInfo;// 支付信息
    /**
     * This random UUID is passed to the web pay page and saved for WeChat, and it is the only key
     * onEventMainThread uses to accept an event.
     */
    private String orderTrade;// 交易标识
    /**
     * Null until a create-order reply, setOrderId or an event sets it; results report null as 0.
     */
    private Long orderId;

    /**
     * It is created in init with the calling thread's Looper, so init must run on a thread that
     * has one, and Alipay results are handled on that thread.
     */
    private Handler alipayHandler;// 支付宝专用Handler，注意内存泄漏

    public PayFactory(WellebexBaseActivity mParent, IPayResponseListener payListener) {
        this.mParent = mParent;
        this.payListener = payListener;
    }

    // -----------------------------------------------必须执行的初始化操作------------------------------------------------
    public void init() {
        // 初始化订单
        orderTrade = UUID.randomUUID().toString();
        // An empty default, so getPayResultData and onEventMainThread have a task to read before
        // processPayTask supplies one.
        payTaskInfo = new PayTaskInfo();

        // 初始化Handler
        alipayHandler =  new AlipayHandler(this);

        // 注册EventBus
        try {
            // A second init still replaces orderTrade and the handler, so events that carry the
            // earlier trade no longer match.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // 防止重复注册
        }
    }

    /**
     * 获取交易标识
     */
    public String getOrderTrade() {
        return orderTrade;
    }

    /**
     * 执行支付任务
     *
     * @param payTaskInfo
     */
    public void processPayTask(PayTaskInfo payTaskInfo) {
        // With no task or no listener, nothing is sent and no callback follows.
        if (payTaskInfo == null || payListener == null)
            return;

        this.payTaskInfo = payTaskInfo;
        // A resource type that matches neither code starts no request and gives no callback.
        if (PayResourceType.SingleHos.getCode() == payTaskInfo.getResourceType()) {// 单门诊
            getSingleHosCreateOrderHttp();
        } else if (PayResourceType.YunHos.getCode() == payTaskInfo.getResourceType()) {// 云医院
            getYunHosCreateOrderHttp();
        }
    }

    /**
     * 设置支付信息
     *
     * @param payTaskInfo
     */
    public void setPayTaskInfo(PayTaskInfo payTaskInfo) {
        // Null is ignored, so the task from init or from an earlier call is kept.
        if (payTaskInfo != null)
            this.payTaskInfo = payTaskInfo;
    }

    // -----------------------------------------------内部创建订单网络请求--------------------------------------------------
    /**
     * 创建单门诊订单
     */
    private void getSingleHosCreateOrderHttp() {
        // The dialog stays up through the signature request, and startPayByChannel or responseFail
        // closes it.
        mParent.showProgressDialog(mParent);
        // Any id, type or fee that is zero or negative is sent as null; for example, a total fee
        // of 0.0 becomes a null tradeFee, so the field goes unset.
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Long patId = payTaskInfo.getPatId() <= 0 ? null : payTaskInfo.getPatId();
        Long pcId = payTaskInfo.getPcId() <= 0 ? null : payTaskInfo.getPcId();
        Long bizId = payTaskInfo.getBizId() <= 0 ? null : payTaskInfo.getBizId();
        Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
        Double tradeFee = payTaskInfo.getTotalFee() <= 0 ? null : payTaskInfo.getTotalFee();
        Integer payChannelCode = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();

        PayRequestManager.getSingleHosCreateOrderRes(
                mParent,
                hosId,
                bizType,
                bizId,
                payTaskInfo.getCostIds(),
                patId,
                pcId,
                tradeFee,
                payChannelCode,
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        // Signing needs an order id; getSignatureHttp reads the orderId field set
                        // here.
                        if (data != null && data.getOrderId() != null) {
                            setOrderId(data.getOrderId());
                            getSignatureHttp();
                        } else {
                            responseFail(mParent.getString(R.string.wellebex_pay_create_empty_order_hint));
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // kind is dropped and only the message reaches the listener.
                        responseFail(errMsg);
                    }
                });
    }

    /**
     * 创建云医院订单
     */
    private void getYunHosCreateOrderHttp() {
        // The same steps as the single-clinic request, but it goes to the cloud-hospital endpoint
        // and passes the total fee as the business amount.
        mParent.showProgressDialog(mParent);
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Long patId = payTaskInfo.getPatId() <= 0 ? null : payTaskInfo.getPatId();
        Long pcId = payTaskInfo.getPcId() <= 0 ? null : payTaskInfo.getPcId();
        Long bizId = payTaskInfo.getBizId() <= 0 ? null : payTaskInfo.getBizId();
        Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
        Double bizAmount = payTaskInfo.getTotalFee() <= 0 ? null : payTaskInfo.getTotalFee();
        Integer payChannelCode = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();

        PayRequestManager.getYunHosCreateOrderRes(
                mParent,
                hosId,
                bizType,
                bizId,
                payTaskInfo.getCostIds(),
                patId,
                pcId,
                bizAmount,
                payChannelCode,
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        if (data != null && data.getOrderId() != null) {
                            setOrderId(data.getOrderId());
                            getSignatureHttp();
                        } else {
                            responseFail(mParent.getString(R.string.wellebex_pay_create_empty_order_hint));
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(errMsg);
                    }
                });
    }

    // -----------------------------------------------内部获取签名网络请求--------------------------------------------------
    /**
     * 订单ID
     */
    public void setOrderId(Long orderId) {
        // Public so that a caller can set the order before startPayByChannel or getPaySyncHttp;
        // both create-order replies also call it.
        this.orderId = orderId;
    }

    /**
     * 获取签名网络请求
     */
    private void getSignatureHttp() {
        // Non-positive values become null as in the create-order requests, while orderId is sent
        // as it stands, even if null.
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
        Integer channel = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
        Integer resourceType = payTaskInfo.getResourceType() <= 0 ? null : payTaskInfo.getResourceType();

        PayRequestManager.getSignatureRes(
                mParent,
                hosId,
                bizType,
                channel,
                orderId,
                payTaskInfo.getCpUseId(),
                null,
                resourceType,
                "http://www.paynotify.example/",
                new IHttpRequestListener<PaySignatureRes>() {
                    @Override
                    public void onSuccess(PaySignatureRes data, List<PaySignatureRes> dataList, String html) {
                        // The reply picks the payment flow; an empty reply ends with a failure
                        // result.
                        if (data != null) {
                            startPayByChannel(data);
                        } else {
                            responseFail(mParent.getString(R.string.wellebex_pay_create_empty_signature_hint));
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(errMsg);
                    }
                });
    }

    // -----------------------------------------------------根据支付渠道启动支付任务-----------------------------------------------------
    public void startPayByChannel(PaySignatureRes signRes) {
        // The channel is checked while the dialog is still open, so responseFail closes it in that
        // case.
        PayChannel payChannel = payTaskInfo.getPayChannel();
        if (payChannel == null) {
            responseFail(mParent.getString(R.string.wellebex_pay_no_pay_channel_hint));
            return;
        }

        mParent.cancelProgressDialog();
        // An isPay of false, or any of these four channels, counts as paid without any SDK or
        // page: the listener gets success and a sync request is sent.
        if ((signRes.getIsPay() != null && !signRes.getIsPay())
                || payChannel == PayChannel.HealthPay || payChannel == PayChannel.Medcard
                || payChannel == PayChannel.AliCreditPay || payChannel == PayChannel.CouponPay) {// 不需支付直接成功
            response(true);
        } else { // 正常走支付流程
            if (signRes != null) {
                // Each branch hands the signature string to one flow, and the web flows differ
                // only in the toolbar flag. A channel not listed here, such as ForFree or
                // WindowWeChat, starts nothing and no callback follows.
                if (payChannel == PayChannel.AliPay) {// 支付宝支付
                    startAlipay(signRes.getSign());
                } else if (payChannel == PayChannel.WeChat) {// 微信支付
                    startWeiXinPay(signRes.getSign());
                } else if (payChannel == PayChannel.YunRongBank) {// 银联支付
                    startYunrongWebPay(signRes.getSign());
                } else if (payChannel == PayChannel.MoLianAliPay || payChannel == PayChannel.MoLianPay) {// 茉莲支付
                    startMoLianWebPay(signRes.getSign());
                } else if (payChannel == PayChannel.YunRongHuiFu) {// 云融汇付
                    startGatewayWebPay(signRes.getSign());
                } else if (payChannel == PayChannel.YunRongDaiFu) {// 云融代付
                    startBillayWebPay(signRes.getSign());
                } else if (payChannel == PayChannel.OneNetcom) {// 一网通支付
                    startOneNetcomWebPay(signRes.getSign());
                }
            }
        }
    }

    /**
     * ------------------------------------------------支付宝------------------------------------------------
     */
    private void startAlipay(final String sign) {
        // A blank signature fails at once, without starting a thread.
        if (Handler_String.isBlank(sign)) {
            response(false);
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // pay blocks until the Alipay flow returns, so it runs on a new thread and its
                // result string goes back through alipayHandler.
                PayTask alipay = new PayTask(mParent);
                String result = alipay.pay(sign, true);

                Message msg = new Message();
                msg.what = SDK_ALIPAY_FLAG;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * ------------------------------------------------微信支付------------------------------------------------
     */
    private void startWeiXinPay(String sign) {
        // PayTool turns the signature string into the WeChat request fields; if it returns null,
        // the result is a failure.
        PayWeChatSignatureRes wechatSignRes = PayTool.getWeChatSignRes(sign);
        if (wechatSignRes == null) {
            response(false);
            return;
        }

        // 微信支付-注册APP
        PayReq req = new PayReq();
        req.appId = wechatSignRes.getAppid();
        req.partnerId = wechatSignRes.getPartnerId();
        req.prepayId = wechatSignRes.getPrepayId();
        req.packageValue = wechatSignRes.getTenPackage();
        req.nonceStr = wechatSignRes.getNonceStr();
        req.timeStamp = wechatSignRes.getTimeStamp();
        req.sign = wechatSignRes.getSign();
        // The app id comes from the signature reply, so the API is created without one and
        // registered with it below.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mParent, null);
        if (msgApi.isWXAppInstalled()) {
            // After a successful send the listener is not called here; the outcome must arrive
            // later as a PayResultEvent that carries orderTrade.
            if (msgApi.registerApp(req.appId) && msgApi.sendReq(req)) {
                // 微信支付-记录交易标识，用于回调或者查询支付时用
                SharedPreferencesUtil.setData("xmlWeixinTrade", orderTrade);
                SharedPreferencesUtil.setData("xmlWeixinAppId", req.appId);
            } else {
                response(false);
            }
        } else {
            // A missing client gives its own message instead of the generic failure text.
            response(false, mParent.getString(R.string.wellebex_pay_no_wechat_client_hint));
        }
    }

    /**
     * ------------------------------------------------云融支付_SW-----------------------------------------------
     */
    private void startYunrongWebPay(String sign) {
        // Passes false, so the web page is opened without its toolbar.
        startCommonWebPay(sign, false);
    }

    /**
     * ------------------------------------------------茉莲支付_SW------------------------------------------------
     */
    private void startMoLianWebPay(String sign) {
        startCommonWebPay(sign, false);
    }

    /**
     * ------------------------------------------------网关支付_SW------------------------------------------------
     */
    private void startGatewayWebPay(String sign) {
        startCommonWebPay(sign, false);
    }

    /**
     * ------------------------------------------------百路达支付_SW--------------------------------------------
     */
    private void startBillayWebPay(String sign) {
        // This is the only flow that asks the web page to show its toolbar.
        startCommonWebPay(sign, true);
    }

    /**
     * ------------------------------------------------一网通支付_SW--------------------------------------------
     */
    private void startOneNetcomWebPay(String sign) {
        startCommonWebPay(sign, false);
    }

    /**
     * ------------------------------------------------通用WebPay--------------------------------------------
     */
    private void startCommonWebPay(String sign, boolean showToolBar) {
        // A blank pay URL fails at once instead of opening an empty page.
        if (Handler_String.isBlank(sign)) {
            response(false);
            return;
        }

        BaseJSONObject param = new BaseJSONObject();
        // The signature string is the URL to load; the trade token goes with it, and
        // onEventMainThread accepts only events that carry this same token.
        param.put("payUrl", sign);
        param.put("payTrade", orderTrade);
        param.put("payOrderId", orderId);
        param.put("payShowToolBar", showToolBar);
        // No listener call happens here; the outcome arrives as a PayResultEvent.
        mParent.openNewActivity(PayWebViewActivity.class, param);
    }

    // ---------------------------------------------------------内部事件处理------------------------------------------------------
    /**
     * 事件回调
     */
    public void onEventMainThread(PayResultEvent payResultEvent) {
        // Events for other trades are ignored, and orderTrade must be non-null, so init has to run
        // before any event is posted.
        if (orderTrade.equals(payResultEvent.getOrderTrade())) {
            // A zero order id, a null channel, a zero hospital id and a zero resource type in the
            // event keep the current values.
            if (payResultEvent.getOrderId() != 0)
                orderId = payResultEvent.getOrderId();

            if (payResultEvent.getPayChannel() != null){
                payTaskInfo.setPayChannel(payResultEvent.getPayChannel());

                // An empty name is stored as null, so getPayResultData falls back to the name
                // PayTool derives from the channel.
                if (TextUtils.isEmpty(payResultEvent.getPayChannelName())){
                    payTaskInfo.setPayChannelName(null);
                }else{
                    payTaskInfo.setPayChannelName(payResultEvent.getPayChannelName());
                }
            }

            if (payResultEvent.getHosId() != 0)
                payTaskInfo.setHosId(payResultEvent.getHosId());
            if (payResultEvent.getResourceType() != 0)
                payTaskInfo.setResourceType(payResultEvent.getResourceType());

            // 响应
            response(payResultEvent.isSuccess(), null, payResultEvent.isUserCancel());
        }
    }

    /**
     * ------------------------------------------------故障回调------------------------------------------------
     */
    private void responseFail(String errMsg) {
        // Closes the dialog opened by the create-order request; unlike response, it sends no sync
        // request and leaves userCancel false.
        mParent.cancelProgressDialog();

        if (payListener != null) {
            PayResultData payResultData = getPayResultData();
            payResultData.setMsg(errMsg);

            payListener.onPayResult(false, payResultData);
        }
    }

    /**
     * ------------------------------------------------正常回调（成功或者失败）------------------------ ------------------------
     */
    public void response(boolean result) {
        // Public entry for a plain success or failure with the default message.
        response(result, null);
    }

    private void response(boolean result, String errMsg) {
        response(result, errMsg, false);
    }

    /**
     * The sync request goes out before the listener runs and has no listener of its own, so its
     * reply is not awaited.
     */
    private void response(boolean result, String errMsg, boolean userCancel) {
        if (payListener != null) {
            getPaySyncHttp();

            PayResultData payResultData = getPayResultData();
            payResultData.setUserCancel(userCancel);

            // A blank message picks the success or failure string by result; if reading that
            // string throws, msg stays null.
            if (Handler_String.isBlank(errMsg)) {
                try {
                    payResultData.setMsg(mParent.getString(result ? R.string.wellebex_pay_success_hint : R.string.wellebex_pay_fail_hint));
                } catch (Exception e) {
                    // 忽略获取提示文字失败
                }
            } else {
                payResultData.setMsg(errMsg);
            }

            payListener.onPayResult(result, payResultData);
        }
    }

    /**
     * 获取回调结果实体
     */
    public PayResultData getPayResultData() {
        // Built fresh for each callback from the current payTaskInfo and orderId.
        PayResultData payResultData = new PayResultData();
        payResultData.setPayChannel(payTaskInfo.getPayChannel());
        if (TextUtils.isEmpty(payTaskInfo.getPayChannelName())){
            payResultData.setPayChannelName(PayTool.getPayByChannelName(payTaskInfo.getPayChannel()));
        }else{
            payResultData.setPayChannelName(payTaskInfo.getPayChannelName());
        }
        // A null order id, as on a failure before any order existed, is reported as 0.
        payResultData.setOrderId(orderId == null ? 0 : orderId);

        // tradeTime is the device clock at callback time, in the default locale, not a time from
        // the server.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String tradeTime = dateFormat.format(new Date());
        payResultData.setTradeTime(tradeTime);
        return payResultData;
    }

    // ---------------------------------------------------内部支付回调同步------------------------------------------------------

    public void getPaySyncHttp() {
        // The hospital id follows the rule that non-positive values become null, but the resource
        // type and orderId are passed unchanged.
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Integer payChannelCode = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();

        PayRequestManager.getPaySyncRes(
                mParent.getApplicationContext(),
                hosId,
                orderId,
                payChannelCode,
                payTaskInfo.getResourceType(),
                null);
    }

    // ---------------------------------------------------内部生命周期管理------------------------------------------------------
    public void destroy() {
        // Removes Alipay messages that are already queued when destroy runs.
        if (alipayHandler != null) {
            alipayHandler.removeCallbacksAndMessages(null);
        }

        try {
            // Unregistering stops onEventMainThread; an exception, for example when not
            // registered, is swallowed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // 防止重复反注册
        }
    }

    // ---------------------------------------------------内部类------------------------------------------------------
    static class AlipayHandler extends Handler {

        /**
         * The weak reference lets the factory be collected while a message waits; in that case the
         * result is dropped.
         */
        WeakReference<PayFactory> mPayFactory;

        AlipayHandler(PayFactory payFactory) {
            mPayFactory = new WeakReference<PayFactory>(payFactory);
        }

        @Override
        public void handleMessage(Message msg) {
            PayFactory payFactory = mPayFactory.get();
            if (payFactory != null) {
                switch (msg.what) {
                    case SDK_ALIPAY_FLAG: {
                        // PayResult parses the SDK's result string, and only resultStatus is
                        // checked.
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payFactory.response(true);
                        } else {
                            // 判断resultStatus 为“6001”则代表用户取消支付
                            if (TextUtils.equals(resultStatus, "6001")) {
                                payFactory.response(false, null, true);
                            } else {
                                // This status goes through response(true) just like the success
                                // code, so the listener cannot tell it apart by the result flag
                                // alone.
                                if (TextUtils.equals(resultStatus, "8000")) {// 支付结果确认中
                                    payFactory.response(true);
                                } else {
                                    // Any other status, including null, is a failure with the
                                    // default message.
                                    payFactory.response(false);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
