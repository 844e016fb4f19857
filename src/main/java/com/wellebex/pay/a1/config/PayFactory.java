/*
 * Runs one payment at a time through static state. processPayTask picks an order-creation request
 * by the task's caller code, the order reply leads to a signature request for the chosen channel,
 * and the signature reply starts the Alipay SDK, the WeChat SDK or a web pay page. Registration,
 * online diagnosis and consult orders first pass through getSignature, which can finish at once as
 * free when the coupon covers the cost, while self-pay, drug and updated orders go straight to
 * getSignatureTask. Order id, channel, method name, coupon, trade time, remark and listener are
 * static fields filled along the way and read back by getPayResultData, so a new task overwrites
 * the previous one until recycle clears them.
 */
package com.wellebex.pay.a1.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.bridge.entity.PayResultData;
import com.wellebex.bridge.listener.IPaymentListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PayRequestManager;
import com.wellebex.netbus.a1.response.pay.PayAlipaySignatureRes;
import com.wellebex.netbus.a1.response.pay.PayCreateOrderRes;
import com.wellebex.netbus.a1.response.pay.PayWeixinSignatureRes;
import com.wellebex.netbus.a1.response.pay.PayYunRongSignatureRes;
import com.wellebex.pay.a1.entity.PayResult;
import com.wellebex.pay.a1.entity.PayTaskInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * desc: 支付工厂
 **/
public class PayFactory {
    /**
     * Message code that marks an Alipay result posted from the payment thread to mHandler.
     */
    private static final int SDK_ALIPAY_FLAG = 1;

    /**
     * Channel of the order being paid; it is set once the order exists and is reported in the
     * result data.
     */
    private static PayRequestManager.PayChannel payChannel;
    /**
     * Shared buffer for the payment method's display name: processPayTask empties it,
     * getSignatureTask appends to it and the free path replaces it, so getPayResultData sees only
     * the current task's name.
     */
    private static StringBuffer payMethodName = new StringBuffer();
    /**
     * Order id as text, set from the order reply before any signature request or free success.
     */
    private static String orderId;
    /**
     * Coupon amount taken from the task in processPayTask and reported as the result's coupon.
     */
    private static double cpCost;
    /**
     * Trade time is first taken from the order reply and then overwritten by the signature reply
     * when one arrives.
     */
    private static String tradeTime;
    private static String remark;
    /**
     * Listener of the current task; results from this class go to it, and it is null before
     * processPayTask stores one and after recycle.
     */
    private static IPaymentListener payListener;
    /**
     * Two-decimal formatter that getSignature uses to compare amounts as rounded text, e.g. 0.004
     * formats as "0.00".
     */
    private static DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Returns the listener stored by the current task, or null before processPayTask stores one or
     * after recycle.
     */
    public static IPaymentListener getPaymentListener() {
        return payListener;
    }

    /**
     * Builds a new result object from the static fields of the current task, with the method name
     * trimmed; callers set the message themselves.
     */
    public static PayResultData getPayResultData() {
        PayResultData payResultData = new PayResultData();
        payResultData.setPayChannel(payChannel);
        payResultData.setPayMethodName(payMethodName.toString().trim());
        payResultData.setOrderId(orderId);
        payResultData.setCoupon(cpCost);
        payResultData.setTradeTime(tradeTime);
        payResultData.setRemark(remark);
        return payResultData;
    }

    /**
     * Clears every static field of the task so a later payment starts empty; the formatter and the
     * handler are left as they are.
     */
    public static void recycle() {
        payChannel = null;
        orderId = null;
        cpCost = 0d;
        tradeTime = null;
        remark = null;
        payListener = null;

        // The shared buffer is emptied in place so getPayResultData no longer reports the old
        // method name.
        payMethodName.delete(0, payMethodName.length());
    }

    /**
     * 处理支付任务
     *
     * @param context
     * @param payTaskInfo
     * @param payListener
     */
    public static void processPayTask(Context context, PayTaskInfo payTaskInfo, IPaymentListener payListener) {
        // Remark and the emptied method name are set before the context check, so even the
        // wrong-context path resets them for this task.
        remark = payTaskInfo.getRemark();
        payMethodName.delete(0, payMethodName.length());
        // Only a WellebexBaseActivity context with a listener starts a payment; the callbacks
        // below cast the context back to that class, which this check makes valid.
        if (context instanceof WellebexBaseActivity && payListener != null) {
            ((WellebexBaseActivity) context).showProgressDialog(context);
            PayFactory.payListener = payListener;
            cpCost = payTaskInfo.getCpCost();
            // Caller codes map to order kinds: 1 registration, 2 self-pay or update, 5 online
            // diagnosis, 6 drug and 7 consult.
            switch (payTaskInfo.getPayCaller()) {
                case 1:
                    getCreateRegOrderHttp(context, payTaskInfo);
                    break;
                case 2:
                    // A positive order id means the order already exists, so its channel is
                    // updated instead of creating it again; 0 or less creates a new self-pay
                    // order.
                    if (payTaskInfo.getOrderId() > 0) {
                        getUpdateOrderHttp(context, payTaskInfo);
                    } else {
                        getCreateSelfPayOrderHttp(context, payTaskInfo);
                    }
                    break;
                case 5:
                    getCreateOnlineDiagOrderHttp(context, payTaskInfo);
                    break;
                case 6:
                    getCreateDrugOrderHttp(context, payTaskInfo);
                    break;
                case 7:
                    getCreateConsultOrderHttp(context, payTaskInfo);
                    break;
                // Any other caller code sends no request and calls no listener.
                default:
                    break;
            }
        } else {
            // Without a suitable context or a listener, no request is made, and the failure is
            // reported only when a listener exists.
            if (payListener != null) {
                PayResultData payResultData = new PayResultData();
                payResultData.setMsg(context.getString(R.string.wellebex_common_wrong_context_hint));
                payListener.onPayResult(false, payResultData);
            }
        }
    }

    /**
     * 挂号订单
     *
     * @param context
     * @param payTaskInfo
     */
    private static void getCreateRegOrderHttp(final Context context, final PayTaskInfo payTaskInfo) {
        // Creates a registration order; a reply with data goes to getSignature, which may end the
        // task as free, and a reply without data is reported as a failure.
        PayRequestManager.getPayCreateRegOrderRes(context, payTaskInfo.getHosId(), payTaskInfo.getBussinessId(),
                payTaskInfo.getAccRegId(), payTaskInfo.getPayChannel().getCode(), payTaskInfo.getCpUseId(), payTaskInfo.getPcId(),
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        if (data != null) {
                            getSignature(context, payTaskInfo, data);
                        } else {
                            emptyOrderId(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 自费项目订单
     *
     * @param context
     * @param payTaskInfo
     */
    private static void getCreateSelfPayOrderHttp(final Context context, final PayTaskInfo payTaskInfo) {
        // Creates a self-pay order for the patient's cost ids; unlike registration, a non-empty
        // reply skips the free check and goes straight to the signature request.
        PayRequestManager.getPayCreateSelfPayOrderRes(context, payTaskInfo.getHosId(), payTaskInfo.getPatId(),
                payTaskInfo.getCostIds(), payTaskInfo.getPayChannel().getCode(), payTaskInfo.getPcId(),
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        if (data != null) {
                            getSignatureTask(context, payTaskInfo, data);
                        } else {
                            emptyOrderId(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 更新订单
     *
     * @param context
     * @param payTaskInfo
     */
    private static void getUpdateOrderHttp(final Context context, final PayTaskInfo payTaskInfo) {
        // Updates an existing order's channel; the reply only signals success, so the order passed
        // on is built from the task's own order id.
        PayRequestManager.getUpdateOrderRes(context, payTaskInfo.getHosId(), payTaskInfo.getPayChannel().getCode(),
                payTaskInfo.getOrderId(),
                new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();

                        // The progress dialog is already hidden at this point, before the
                        // signature request is sent, and only the order id is set on this object,
                        // so getSignatureTask takes the trade time from it as it stands until the
                        // signature reply overwrites it.
                        PayCreateOrderRes payCreateOrderRes = new PayCreateOrderRes();
                        payCreateOrderRes.setOrderId(payTaskInfo.getOrderId());
                        getSignatureTask(context, payTaskInfo, payCreateOrderRes);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 线上问诊订单
     *
     * @param context
     * @param payTaskInfo
     */
    private static void getCreateOnlineDiagOrderHttp(final Context context, final PayTaskInfo payTaskInfo) {
        // Creates an online diagnosis order, also passing the pw id, and like registration routes
        // a non-empty reply through the free check in getSignature.
        PayRequestManager.getPayOnlineDiagOrderRes(context, payTaskInfo.getHosId(), payTaskInfo.getBussinessId(),
                payTaskInfo.getAccRegId(), payTaskInfo.getPayChannel().getCode(), payTaskInfo.getCpUseId(),
                payTaskInfo.getPwId(), new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        if (data != null) {
                            getSignature(context, payTaskInfo, data);
                        } else {
                            emptyOrderId(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 药品购买订单
     *
     * @param context
     * @param payTaskInfo
     */
    private static void getCreateDrugOrderHttp(final Context context, final PayTaskInfo payTaskInfo) {
        // Creates a drug order for the patient and sends a non-empty reply straight to the
        // signature request, with no coupon check.
        PayRequestManager.getPayDrugOrderRes(context, payTaskInfo.getHosId(), payTaskInfo.getBussinessId(),
                payTaskInfo.getPayChannel().getCode(), null, payTaskInfo.getPatId(), payTaskInfo.getPcId(),
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        if (data != null) {
                            getSignatureTask(context, payTaskInfo, data);
                        } else {
                            emptyOrderId(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 在线咨询
     *
     * @param context
     * @param payTaskInfo
     */
    private static void getCreateConsultOrderHttp(final Context context, final PayTaskInfo payTaskInfo) {
        // Creates a consult order with the coupon use id and routes a non-empty reply through the
        // free check in getSignature.
        PayRequestManager.getPayConsultOrderRes(context, payTaskInfo.getHosId(), payTaskInfo.getBussinessId(),

                payTaskInfo.getPayChannel().getCode(), payTaskInfo.getCpUseId(), new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        if (data != null) {
                            getSignature(context, payTaskInfo, data);
                        } else {
                            emptyOrderId(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 获取签名
     *
     * @param context
     * @param data
     */
    private static void getSignatureTask(Context context, PayTaskInfo payTaskInfo, PayCreateOrderRes data) {
        // Order id, trade time and channel are recorded first, so getPayResultData reports them
        // whichever channel follows.
        orderId = String.valueOf(data.getOrderId());
        tradeTime = data.getTradeTime();
        payChannel = payTaskInfo.getPayChannel();
        // Each known channel appends its display name and requests its signature, and the three
        // YunRong channels share one request that carries the channel; a channel not listed here
        // appends nothing and sends nothing.
        if (payChannel == PayRequestManager.PayChannel.AliPay) {
            payMethodName.append(context.getString(R.string.wellebex_pay_method_alipay_hint));
            getAlipaySignatureHttp(context, payTaskInfo.getHosId(), data.getOrderId());
        } else if (payChannel == PayRequestManager.PayChannel.WeChat) {
            payMethodName.append(context.getString(R.string.wellebex_pay_method_weixin_hint));
            getWeixinSignatureHttp(context, payTaskInfo.getHosId(), data.getOrderId());
        } else if (payChannel == PayRequestManager.PayChannel.YunAliPay) {
            payMethodName.append(context.getString(R.string.wellebex_pay_method_yunrong_alipay_hint));
            getYunRongSignatureHttp(context, payTaskInfo.getHosId(), data.getOrderId(), PayRequestManager.PayChannel.YunAliPay);
        } else if (payChannel == PayRequestManager.PayChannel.YunBank) {
            payMethodName.append(context.getString(R.string.wellebex_pay_method_yunrong_bank_hint));
            getYunRongSignatureHttp(context, payTaskInfo.getHosId(), data.getOrderId(), PayRequestManager.PayChannel.YunBank);
        } else if (payChannel == PayRequestManager.PayChannel.YunWeChat) {
            payMethodName.append(context.getString(R.string.wellebex_pay_method_yunrong_weixin_hint));
            getYunRongSignatureHttp(context, payTaskInfo.getHosId(), data.getOrderId(), PayRequestManager.PayChannel.YunWeChat);
        }
    }

    /**
     * 获取支付宝签名
     *
     * @param context
     * @param orderId
     */
    private static void getAlipaySignatureHttp(final Context context, Long hosId, Long orderId) {
        // Requests Alipay signing data for the order; on a reply the dialog is hidden, the reply's
        // trade time replaces the order's, and the Alipay SDK is started with it.
        PayRequestManager.getAlipaySignatureRes(context, hosId, orderId, null,
                PayRequestManager.PayChannel.AliPay.getCode(), new IHttpRequestListener<PayAlipaySignatureRes>() {
                    @Override
                    public void onSuccess(PayAlipaySignatureRes data, List<PayAlipaySignatureRes> dataList, String html) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();
                        if (data != null) {
                            tradeTime = data.getTradeTime();
                            startAlipay(context, data);
                        } else {
                            emptySignture(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 获取微信签名
     *
     * @param context
     * @param orderId
     */
    private static void getWeixinSignatureHttp(final Context context, Long hosId, Long orderId) {
        // Follows the same pattern for WeChat; the signature reply carries the fields the SDK pay
        // request needs.
        PayRequestManager.getWeixinSignatureRes(context, hosId, orderId, null,
                PayRequestManager.PayChannel.WeChat.getCode(), new IHttpRequestListener<PayWeixinSignatureRes>() {
                    @Override
                    public void onSuccess(PayWeixinSignatureRes data, List<PayWeixinSignatureRes> dataList, String html) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();
                        if (data != null) {
                            tradeTime = data.getTradeTime();
                            startWeiXinPay(context, data);
                        } else {
                            emptySignture(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 获取云融支付验签
     *
     * @param context
     * @param orderId
     * @param payBy
     */
    private static void getYunRongSignatureHttp(final Context context, Long hosId,
                                                Long orderId, final PayRequestManager.PayChannel payBy) {
        // The channel is passed both as the request code and as payBy, which decides after the
        // reply how payment starts.
        PayRequestManager.getYunRongSignatureRes(context, hosId, orderId, null,
                payBy.getCode(), new IHttpRequestListener<PayYunRongSignatureRes>() {
                    @Override
                    public void onSuccess(PayYunRongSignatureRes data, List<PayYunRongSignatureRes> dataList, String html) {
                        ((WellebexBaseActivity) context).cancelProgressDialog();

                        if (data != null) {
                            tradeTime = data.getTradeTime();
                            // YunBank opens a web page whose address is the reply's view field.
                            if (payBy == PayRequestManager.PayChannel.YunBank) {
                                startYunrongWebPay(context, data);
                            } else if (payBy == PayRequestManager.PayChannel.YunAliPay) {

                            } else if (payBy == PayRequestManager.PayChannel.YunWeChat) {

                            }
                        } else {
                            emptySignture(context);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        responseFail(context, errMsg);
                    }
                });
    }

    /**
     * 根据用户付款号获取支付签名
     *
     * @param context
     * @param data
     */
    private static void getSignature(final Context context, final PayTaskInfo payTaskInfo,
                                     PayCreateOrderRes data) {
        // Trade time is taken from the order reply before the free check, because the free path
        // reports success without any signature reply.
        tradeTime = data.getTradeTime();
        // The amount left after the coupon is checked in three ways so that rounding noise still
        // counts as free.
        double cpAfter = payTaskInfo.getCost() - payTaskInfo.getCpCost();
        String costStr = df.format(payTaskInfo.getCost());
        String cpCostStr = df.format(payTaskInfo.getCpCost());
        String cpAfterStr = df.format(cpAfter);

        // The order counts as free when the rest is zero or negative, when cost and coupon round
        // to the same two decimals, or when the rest rounds to 0.00; e.g. cost 10.004 and coupon
        // 10 leave 0.004, which formats as "0.00", so the order succeeds without any channel being
        // called.
        if (cpAfter <= 0 || costStr.equalsIgnoreCase(cpCostStr) || cpAfterStr.equalsIgnoreCase("0.00")) {
            ((WellebexBaseActivity) context).cancelProgressDialog();
            // orderId and payChannel are set here because getSignatureTask, which normally sets
            // them, is not called on this path.
            orderId = String.valueOf(data.getOrderId());
            payChannel = payTaskInfo.getPayChannel();
            if (payListener != null) {
                // The method name is replaced, not appended, with the free-payment text.
                payMethodName.delete(0, payMethodName.length());
                payMethodName.append(context.getString(R.string.wellebex_pay_for_free));

                PayResultData payResultData = getPayResultData();
                payResultData.setMsg(context.getString(R.string.wellebex_reg_pay_success_hint));
                payListener.onPayResult(true, payResultData);
            }
        } else {
            // A positive rest goes on to the channel's signature request.
            getSignatureTask(context, payTaskInfo, data);
        }
    }

    /**
     * The order reply arrived without data: hide the dialog and report failure with a result that
     * carries none of the order fields.
     */
    private static void emptyOrderId(Context context) {
        ((WellebexBaseActivity) context).cancelProgressDialog();
        if (payListener != null) {
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(context.getString(R.string.wellebex_pay_create_empty_order_hint));
            payListener.onPayResult(false, payResultData);
        }
    }

    /**
     * The signature reply arrived without data; this is reported like an empty order but with its
     * own message.
     */
    private static void emptySignture(Context context) {
        ((WellebexBaseActivity) context).cancelProgressDialog();
        if (payListener != null) {
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(context.getString(R.string.wellebex_pay_create_empty_signature_hint));
            payListener.onPayResult(false, payResultData);
        }
    }

    /**
     * Handles a failed request from any step here; the server's message is passed to the listener
     * unchanged.
     */
    private static void responseFail(Context context, String errMsg) {
        ((WellebexBaseActivity) context).cancelProgressDialog();
        if (payListener != null) {
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(errMsg);
            payListener.onPayResult(false, payResultData);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, so
     * the Alipay result and the listener call land on that thread instead of the payment thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALIPAY_FLAG: {
                    // The raw SDK result string is parsed into PayResult to read its status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 and status 8000 are both reported as success with the
                    // payment-succeeded message; any other status, null included, is reported as
                    // failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payListener != null) {
                            PayResultData payResultData = getPayResultData();
                            payResultData.setMsg("支付成功");

                            payListener.onPayResult(true, payResultData);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        if (payListener != null) {
                            PayResultData payResultData = getPayResultData();
                            payResultData.setMsg("支付成功");
                            payListener.onPayResult(true, payResultData);
                        }
                    } else {
                        if (payListener != null) {
                            PayResultData payResultData = getPayResultData();
                            payResultData.setMsg("支付失败");
                            payListener.onPayResult(false, payResultData);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 发起支付宝支付
     *
     * @param context
     * @param data
     */
    private static void startAlipay(final Context context, final PayAlipaySignatureRes data) {
        // PayTask.pay returns its result string synchronously, so it runs on a new thread and only
        // the result crosses back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((WellebexBaseActivity) context);
                // 调用支付接口
                String result = alipay.pay(data.getView(), true);

                // The message carries the raw result under SDK_ALIPAY_FLAG so handleMessage knows
                // to parse it.
                Message msg = new Message();
                msg.what = SDK_ALIPAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 发起微信支付
     *
     * @param context
     * @param data
     */
    private static void startWeiXinPay(Context context, PayWeixinSignatureRes data) {
        // Copies each field of the signature reply into the WeChat pay request.
        PayReq req = new PayReq();
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getTenPackage();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        // The app id is saved under "xmlWeixinAppId" before sending, so it can be read back later
        // from shared preferences.
        SharedPreferencesUtil.setData("xmlWeixinAppId", data.getAppid());
        // Registers the reply's app id and then sends the request; no payment result comes back to
        // this method, so no listener is called on this path.
        msgApi.registerApp(data.getAppid());
        msgApi.sendReq(req);
    }

    /**
     * 发起云融支付网页支付
     *
     * @param context
     * @param data
     */
    private static void startYunrongWebPay(Context context, PayYunRongSignatureRes data) {
        // Passes the reply's view field as payUrl to the web pay activity; the listener is not
        // called on this path either.
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("payUrl", data.getView());
        ((WellebexBaseActivity) context).openNewActivity(PayActionContants.ACTION_PAY_WEB_A1.val(), jsonIntent);
    }
}
