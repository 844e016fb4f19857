/*
 * Posts one request for a hospital's service-window article list, and a CommonCallBack passes the
 * parsed ServiceWindowArticlePageListRes to the caller's listener.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticlePageListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 服务窗接口
 */
public class ServicewindowRequestManager extends BaseRequestManager {

    /**
     * 获取服务窗消息(文章)列表
     *
     * @param context  上下文
     * @param hosId    医院ID
     * @param listener 回调
     */
    public static void getMessageListRes(Context context, Long hosId, IHttpRequestListener<ServiceWindowArticlePageListRes> listener) {
        // The URL path uses the hospital ID from the server manager, while the hosId argument goes
        // only into the request body, so the two values can differ.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80010", "114");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        // The response class is passed with the callback so that the reply can be turned into the
        // listener's type.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack<ServiceWindowArticlePageListRes>(listener), ServiceWindowArticlePageListRes.class,
                getBaseSecurityConfig());
    }
}
