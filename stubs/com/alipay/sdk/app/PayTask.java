/*
 * 替身（stand-in）：支付宝支付 SDK（com.alipay.sdk.app.PayTask）。真实 SDK 与支付宝在此不能获得，只留应用调用的成员；
 * 计费替身：pay 总是回答“用户取消”（resultStatus 6001）。只有测试自己调用 setNextResult 才能让下一次回答别的结果。
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** 支付宝结果串的格式：resultStatus={..};memo={..};result={..} */
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：下一次 pay 返回给定的结果串，之后又回到取消 */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Returns at once without any payment page, normally the cancel string, whereas the Alipay SDK
     * runs the payment.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }
}
