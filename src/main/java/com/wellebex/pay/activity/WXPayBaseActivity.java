/*
 * Receives the payment result callback and turns it into a PayResultEvent on the EventBus. The
 * trade number and app id are read from shared preferences, so they must be stored before this
 * activity starts. handleIntent dispatches each incoming intent to onReq or onResp. A payment
 * response posts the result, clears both stored keys and closes the activity.
 */
package com.wellebex.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.pay.event.PayResultEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付
 */
public class WXPayBaseActivity extends Activity implements IWXAPIEventHandler {

    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    //订单交易号
    private String orderTrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取订单号 作为微信交易号
        orderTrade = SharedPreferencesUtil.getXmlStringData("xmlWeixinTrade");
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtil.getXmlStringData("xmlWeixinAppId"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the callback now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付结果
        if (baseResp.getType() == 5) {
            boolean isPaySuccess = false;
            boolean isUserCancel = false;
            // Only ERR_OK counts as paid and only ERR_USER_CANCEL as cancelled; any other code
            // posts a failure with both flags false.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    isPaySuccess = true;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    isUserCancel = true;
                    break;
                default:
                    break;
            }
            EventBus.getDefault().post(new PayResultEvent(orderTrade, isPaySuccess, isUserCancel));
            // The keys are cleared after the event is posted, so the next payment must store them
            // again before this activity is created.
            SharedPreferencesUtil.clearXmlDataByKey("xmlWeixinTrade");
            SharedPreferencesUtil.clearXmlDataByKey("xmlWeixinAppId");
            finish();
        }
    }
}
