/*
 * Sends system-level queries for share info, appointment notices, user extras, app and
 * personalized parameters, and module open state. Each method builds its address through
 * WellebexUrlManager from the app-wide hospital id in WellebexServerManager plus fixed service and
 * rest codes. It then posts with CloudUtil.ajaxPost and hands the typed result to the listener
 * through CommonCallBack. Apart from the constant terminal type, calls share no state and need no
 * order.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.AppointNoticeRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.a1.response.system.UserExtraRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 系统信息接口Manager
 */

public class SystemRequestManager extends BaseRequestManager {

    /**
     * Share categories. Each constant carries the paramcode string that getShareInfoRes puts in
     * its request body.
     */
    public enum AppShareEnum {
        Hos("hospitalShare"),//医院
        Article("archiveShare"),//文章
        KnowLedge("knowledgeShare");//知识库

        private String shareType;

        private AppShareEnum(String shareTppe) {
            this.shareType = shareTppe;
        }

        public String getShareType() {
            return shareType;
        }
    }

    /**
     * Value sent as queryType in share queries.
     */
    private static final int TERMINAL_TYLE_USER = 0;

    /**
     * 查询APP分享相关信息
     *
     * @param context                  上下文
     * @param shareEnum                参数编码
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getShareInfoRes(Context context, AppShareEnum shareEnum, Long archiveId, IHttpRequestListener<MenuShareRes> wellebexHttpRequestLister) {
        // Share info (80020/100). A null shareEnum leaves paramcode out, while archiveId is sent
        // as given, null included.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80020", "100");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        if (shareEnum != null) {
            baseJSONObject.put("paramcode", shareEnum.getShareType());
        }
        baseJSONObject.put("archiveId",archiveId);
        baseJSONObject.put("queryType", TERMINAL_TYLE_USER);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), MenuShareRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询预约提示列表
     *
     * @param context                  上下文
     * @param hosId                    医院标识
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getAppointNoticeRes(Context context, long hosId, IHttpRequestListener<AppointNoticeRes> wellebexHttpRequestLister) {
        // The path uses the app-wide hospital id, while the body hosId is the parameter, sent only
        // when positive.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80020", "107");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("hosId", hosId > 0 ? hosId : null);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), AppointNoticeRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询用户扩展参数
     *
     * @param context                  上下文
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getUserExtraRes(Context context, IHttpRequestListener<UserExtraRes> wellebexHttpRequestLister) {
        // Uses the ajaxPost overload that takes no body, so only the headers identify what is
        // queried.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "310");
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), UserExtraRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取参数接口
     *
     * @param context                  上下文
     * @param hosId                    医院标识
     * @param module                   参数模块
     * @param paramcode                参数编码
     * @param channel                  参数渠道
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getAppParamsRes(Context context, Long hosId, String module, String paramcode, Integer channel, IHttpRequestTimeListener<AppParamsRes> wellebexHttpRequestLister) {
        // App parameters (80010/109). This method takes an IHttpRequestTimeListener, as
        // getPersonalizedParamsRes does; it is still wrapped in CommonCallBack.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "109");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("module", module);
        baseJSONObject.put("paramcode", paramcode);
        baseJSONObject.put("channel", channel);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), AppParamsRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取个性化参数接口
     *
     * @param context                  上下文
     * @param paramcode                参数编码
     * @param wellebexHttpRequestLister 请求结果listener
     */
    public static void getPersonalizedParamsRes(Context context, String paramcode, IHttpRequestTimeListener<PersonalizedParamsRes> wellebexHttpRequestLister) {
        // Builds its address with getPublicRestBusUrl and codes 90010/201, not getRestBusUrl.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90010", "201");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("paramcode", paramcode);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), PersonalizedParamsRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询医院模块开放状态
     */
    public static void checkHosOpenState(Context context, Long hosId, String moduleCode, IHttpRequestListener<Object> wellebexHttpRequestLister) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "112");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("hosId", hosId);
        // The platform type is fixed to "APP", and the response is parsed only as a plain Object.
        baseJSONObject.put("pltType", "APP");
        baseJSONObject.put("moduleCode", moduleCode);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), Object.class, getBaseSecurityConfig());
    }
}
