/*
 * Static request builders for the home screen: banners, navigation and main menus, system enum
 * values, service-window menus and card payment options. Every method uses service code "80010"
 * with its own action code, fills a BaseJSONObject, and posts it through CloudUtil.ajaxPost with
 * the inherited header and security config. The reply is parsed into the given class and passed to
 * the listener through CommonCallBack. No state is shared, so calls can come in any order.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.SysEnumType;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.main.AdvertiseInfoRes;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.patient.PatientCardUsableRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.Map;

/**
 * 首页医院端实现接口类
 * Content : 首页网络请求类
 */

public class MainRequestManager extends BaseRequestManager {

    /**
     * 根据位置码获取广告位轮播信息请求
     * @param context
     * @param bannerType
     * @param isAppNativeBegin
     * @param listener
     */
    public static void getAdvertiseRes(Context context, String bannerType, boolean isAppNativeBegin,
                                       IHttpRequestListener<AdvertiseInfoRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80010", "101");
        BaseJSONObject param = new BaseJSONObject();
        // A null bannerType falls back to "startguide", so the server always receives a banner
        // position code.
        param.put("bannerType", bannerType == null ? "startguide" : bannerType);
        // The flag is sent only when true; when false the key is absent rather than sent as false.
        if (isAppNativeBegin) {
            param.put("isAppNativeBegin", isAppNativeBegin);
        }
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), AdvertiseInfoRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取导航菜单请求
     */
    public static void getNaviMenuRes(Context context, String module, boolean isAppNativeBegin,
                                      IHttpRequestListener<NaviMenuRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80010", "105");
        BaseJSONObject param = new BaseJSONObject();
        // A null module falls back to "homeModule_3"; isAppNativeBegin is then handled the same
        // way as in getAdvertiseRes.
        param.put("module", module == null ? "homeModule_3" : module);
        if (isAppNativeBegin) {
            param.put("isAppNativeBegin", isAppNativeBegin);
        }
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), NaviMenuRes.class, getBaseSecurityConfig());
    }

    /**
     * 动态获取枚举项信息
     * @param context
     * @param enumType
     * @param listener
     */
    public static void getSysEnumRes(Context context, SysEnumType enumType,
                                     IHttpRequestListener<Map<String, String>> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80010", "106");
        BaseJSONObject param = new BaseJSONObject();
        // With a null enumType the body is empty. Otherwise the enum's getTypeName() string is
        // sent, not the constant itself.
        if(enumType != null) {
            param.put("enumType",enumType.getTypeName());
        }
        // The raw Map.class is used as the parse target because a generic type cannot be a class
        // literal; the listener expects Map<String, String>.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), Map.class, getBaseSecurityConfig());
    }

    /**
     * 获取服务窗口首页功能列表请求
     */
    public static void getServiceWindowMenuRes(Context context, Long hosId, IHttpRequestListener<ServiceWindowMenuRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80010", "113");
        BaseJSONObject param = new BaseJSONObject();
        // appType is always sent as the fixed value 12, and no caller argument can change it.
        param.put("appType", 12);
        param.put("hosId", hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), ServiceWindowMenuRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询就诊卡可用的支付方式
     * @param context
     * @param accBizType
     * @param listener
     */
    public static void checkPatientCardUsable(Context context, Long hosId, String accBizType, IHttpRequestListener<PatientCardUsableRes> listener) {
        // Action "111" returns the payment methods a patient card may use, for the hospital hosId
        // and the business type accBizType.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "111");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("accBizType", accBizType);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardUsableRes.class, getBaseSecurityConfig());

    }


    /**
     * 查询主要功能菜单
     * @param context
     * @param listener
     */
    public static void getMainFunctionMenus(Context context, IHttpRequestListener<MainMenusRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010",
                "117");
        // No arguments exist for this call, but an empty BaseJSONObject is still posted as the
        // body.
        BaseJSONObject param = new BaseJSONObject();
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), MainMenusRes.class, getBaseSecurityConfig());
    }

}
