package com.wellebex.hospitalcloud.hos.hb.shiyanPH.wxapi;

import com.wellebex.pay.a1.activity.WXPayBaseActivity;

/**
 * 微信支付入口Activity
 */
public class WXPayEntryActivity extends WXPayBaseActivity{
}
