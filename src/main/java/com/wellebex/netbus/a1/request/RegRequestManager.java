/*
 * Static helpers for registration: submitting a booking, listing and viewing records, cancelling
 * one, and fetching option items. Each method builds a URL from the globally configured hospital
 * id and fixed code strings and fills a BaseJSONObject body. It posts the body through
 * CloudUtil.ajaxPost with the shared headers and security config, and the parsed result reaches
 * only the supplied listener. Submit, record and cancel also read the current user id from the
 * WellebexUserManager singleton, so their bodies depend on the user state at call time.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.register.RegOptionRes;
import com.wellebex.netbus.a1.response.register.RegRecordRes;
import com.wellebex.netbus.a1.response.register.RegSubmitRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 挂号接口
 *
 */
public class RegRequestManager extends BaseRequestManager {
    /**
     * 挂号接口
     *
     * @param context    上下文
     * @param hosId      医院id
     * @param schId      排班id
     * @param patId      就诊人id
     * @param pcId       就诊卡id
     * @param signalId   号源序号
     * @param expectStime       预计开始时间
     * @param expectEtime       预计结束时间
     * @param takeIndex  取号序号
     * @param regType    挂号类型
     * @param regSelectItems 挂号时所选的附加项
     * @param callBack   回调
     */
    public static void getRegSubmitRes(Context context, long hosId, long schId, long patId, long pcId,
                                       String signalId, String expectStime, String expectEtime,
                                       String takeIndex, int regType,
                                       BaseJSONObject regSelectItems, IHttpRequestListener<RegSubmitRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80070",
                "130"
        );
        BaseJSONObject param = new BaseJSONObject();
        // hosId and schId are put even when they are zero or negative. By contrast, patId and pcId
        // below become null when they are not positive.
        param.put("hosId", hosId);
        param.put("schId", schId);
        // usId is added only when the user manager returns a non-null id. The id is parsed with
        // Long.parseLong, so a non-numeric string throws NumberFormatException here and ajaxPost
        // is never reached. When there is no id, the key is simply not put.
        if (WellebexUserManager.getInstance().getUsId() != null) {
            param.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        }
        param.put("patId", patId <= 0 ? null : patId);
        param.put("pcId", pcId <= 0 ? null : pcId);
        param.put("signalId", signalId);
        param.put("expectStime", expectStime);
        param.put("expectEtime", expectEtime);
        // signalId, the two expected times and takeIndex are strings put unchanged, including
        // null. regType is an int, so it is always present.
        param.put("takeIndex", takeIndex);
        param.put("regType", regType);
        // The selected extra items are nested as an object inside the body; a null argument is put
        // as null.
        param.put("regSelectItems", regSelectItems);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                RegSubmitRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 挂号记录
     *
     * @param context    上下文
     * @param hosId      医院id
     * @param pageIndex  页码
     * @param pageSize    每页条数
     * @param callBack   回调
     */
    public static void getRegRecordRes(Context context, long hosId, int pageIndex, int pageSize,
                                       IHttpRequestTimeListener<RegRecordRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80070",
                "110"
        );

        BaseJSONObject param = new BaseJSONObject();
        // Here a hosId of zero or below becomes null, unlike in getRegSubmitRes, where it is put
        // unchanged.
        param.put("hosId", hosId <= 0 ? null : hosId);
        if (WellebexUserManager.getInstance().getUsId() != null) {
            param.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        }
        // pageIndex is put under the key pageNum, and neither paging value is range-checked.
        param.put("pageNum", pageIndex);
        param.put("pageSize", pageSize);

        // The listener here is an IHttpRequestTimeListener, but it is still wrapped in the same
        // CommonCallBack as the other methods.
        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                RegRecordRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 挂号详情
     *
     * @param context    上下文
     * @param regId      挂号id
     * @param callBack   回调
     */
    public static void getRegDetailRes(Context context, long regId,
                                       IHttpRequestListener<RegDetailRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80070",
                "120"
        );

        BaseJSONObject param = new BaseJSONObject();
        // Only the registration id is put; this method adds no user id or hospital id, unlike
        // submit, record and cancel.
        param.put("regId", regId <= 0 ? null : regId);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                RegDetailRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 挂号取消
     *
     * @param context    上下文
     * @param regId      挂号id
     * @param patId    就诊人id
     * @param callBack   回调
     */
    public static void getRegCancelRes(Context context, long regId, long patId,
                                       IHttpRequestListener<String> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80070",
                "140"
        );
        BaseJSONObject param = new BaseJSONObject();
        param.put("regId", regId <= 0 ? null : regId);
        param.put("patId", patId <= 0 ? null : patId);
        if (WellebexUserManager.getInstance().getUsId() != null) {
            param.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        }

        // The listener is typed on String rather than a response model, and String.class is passed
        // as the target type.
        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                String.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 获取扩展参数
     * @param context
     * @param hosId
     * @param schId
     * @param patId
     * @param pcId
     * @param regType
     * @param callBack
     */
    public static void requestRegOptions(Context context, Long hosId, Long schId, Long patId, Long pcId, Integer regType, IHttpRequestListener<RegOptionRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80070",
                "150"
        );
        BaseJSONObject param = new BaseJSONObject();
        // All arguments are boxed and put unchanged, so this method filters out neither nulls nor
        // non-positive ids; the caller decides what to leave empty.
        param.put("hosId", hosId);
        param.put("schId", schId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("regType", regType);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                RegOptionRes.class,
                getBaseSecurityConfig()
        );
    }
}
