/*
 * Sends a request that ends a withholding-payment signing for one resource and user, reusing the
 * parent manager's request headers and security configuration. The request URL is built from fixed
 * codes and the server's host id, and the reply is parsed into PaySignatureRes before it reaches
 * the caller's listener.
 */
package com.wellebex.pay.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.response.PaySignatureRes;

public class PayRequestManager extends com.wellebex.pay.request.PayRequestManager {

    /**
     * 解除代扣签约
     */
    @SuppressWarnings("unchecked")
    public static void unbindWithholdingSignRes(Context context, Long hosId, Integer resourceType, IHttpRequestListener<PaySignatureRes> callBack) {
        // The host in the URL comes from the server manager, while the hosId argument is sent only
        // in the body.
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60082", "123");
        BaseJSONObject reqParam = new BaseJSONObject();
        reqParam.put("hosId", hosId);
        reqParam.put("resourceType", resourceType);
        // If the stored usId is missing or not a decimal long, the exception is swallowed and the
        // request is still posted without a usId field.
        try {
            reqParam.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        } catch (Exception e) {
        }
        CloudUtil.ajaxPost(url, reqParam, getRestRequestHeader(true), context, new CommonCallBack<PaySignatureRes>(callBack), PaySignatureRes.class, getBaseSecurityConfig());
    }
}
