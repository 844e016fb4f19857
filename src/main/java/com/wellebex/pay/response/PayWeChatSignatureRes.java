package com.wellebex.pay.response;

import com.wellebex.netbus.a1.response.pay.PayWeixinSignatureRes;

/**
 * 微信支付签名（由签名串解析，字段同PayWeixinSignatureRes）
 */
public class PayWeChatSignatureRes extends PayWeixinSignatureRes {
}
