/*
 * Static helpers for the payment flow. One turns a signature string into wallet parameters using
 * fastjson; the other looks up a channel's display name from its string resource.
 */
package com.wellebex.pay.util;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.response.PayWeChatSignatureRes;

/**
 * 支付工具
 */
public class PayTool {

    /**
     * 把微信签名串（JSON）解析为微信支付参数，为空或无法解析时返回null
     */
    public static PayWeChatSignatureRes getWeChatSignRes(String sign) {
        // Blank input returns null before any parsing is tried.
        if (Handler_String.isBlank(sign)) {
            return null;
        }
        try {
            return JSON.parseObject(sign, PayWeChatSignatureRes.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 支付渠道的名称，无渠道或渠道无名称时返回null
     */
    public static String getPayByChannelName(PayChannel payChannel) {
        // A name resource id of 0 marks a channel without a name string, which avoids a lookup
        // that would fail.
        if (payChannel == null || payChannel.getName() == 0) {
            return null;
        }
        return Ioc.getIoc().getApplication().getString(payChannel.getName());
    }
}
