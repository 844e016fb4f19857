package com.wellebex.pay.a1.activity;

/**
 * 微信支付回调页，沿用com.wellebex.pay.activity.WXPayBaseActivity
 */
public class WXPayBaseActivity extends com.wellebex.pay.activity.WXPayBaseActivity {
}
