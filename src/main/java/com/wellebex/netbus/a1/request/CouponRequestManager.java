/*
 * Builds coupon requests for the business bus. Each static method makes a URL from the current
 * hospital id, module 80240 and its own sub code, fills a BaseJSONObject with the caller's
 * arguments and posts it through CloudUtil.ajaxPost. The methods return void, and results reach
 * the caller only through the listener, which is wrapped in a CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.contants.BusinessModuleContants;
import com.wellebex.netbus.a1.contants.SubCodeConstants;
import com.wellebex.netbus.a1.response.coupon.CouponVoListRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

public class CouponRequestManager extends BaseRequestManager {


    /**
     * 查询可领取的优惠券列表
     */
    public static void getReceivableCouponRes(Context context, Integer opType, IHttpRequestListener<CouponVoRes> listener) {

        // Sub code 110 under module 80240. The hospital id is read on every call, so each request
        // goes to whichever hospital is current at that moment.
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80240, SubCodeConstants.SUB_CODE_110);

        BaseJSONObject jsonObject = new BaseJSONObject();

        jsonObject.put("opType", opType);

        // CouponVoRes.class tells the parser which type to build for the listener; every method in
        // this class sends the same header and security settings.
        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context, new CommonCallBack<CouponVoRes>(listener), CouponVoRes.class, getBaseSecurityConfig());

    }



    /**
     * @description 领取优惠券
     */
    public static void getCouponRes(Context context, String cpBatchId,IHttpRequestListener<String> listener) {

        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80240, SubCodeConstants.SUB_CODE_130);

        BaseJSONObject jsonObject = new BaseJSONObject();

        jsonObject.put("cpBatchId", cpBatchId);

        // Unlike the other methods here, this passes null instead of a response class, with a
        // String-typed listener.
        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context, new CommonCallBack<String>(listener), null, getBaseSecurityConfig());

    }

    /**
     * @description 查询我的优惠券列表
     */
    public static void requestMyCoupon(Context context, Integer pageSize, Integer pageNum, IHttpRequestListener<CouponVoListRes> listener) {
        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80240, SubCodeConstants.SUB_CODE_140);

        BaseJSONObject jsonObject = new BaseJSONObject();
        // pageNum and pageSize are sent as given, with no range check on the client.
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);

        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context, new CommonCallBack<CouponVoListRes>(listener), CouponVoListRes.class, getBaseSecurityConfig());
    }

    /**
     * @description 查询可用的优惠券
     */
    public static void getUsableCouponRes(Context context,boolean msgInterrupt, Integer bizType,Long bizId,IHttpRequestListener<CouponVoRes> listener) {

        String url =  WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80240,SubCodeConstants.SUB_CODE_160);

        BaseJSONObject jsonObject = new BaseJSONObject();

        jsonObject.put("bizType", bizType);

        jsonObject.put("bizId", bizId);
        // The flag is added only when it is true; for false the isInterceptMsg key is left out
        // entirely rather than sent as false.
        if(msgInterrupt) {
            jsonObject.put("isInterceptMsg", msgInterrupt);
        }

        // Returns the same CouponVoRes type as the receivable-coupon query.
        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context, new CommonCallBack<CouponVoRes>(listener), CouponVoRes.class, getBaseSecurityConfig());

    }
}
