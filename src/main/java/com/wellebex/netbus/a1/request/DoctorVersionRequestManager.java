/*
 * Static request helpers for the doctor-version server. They cover Q&A departments, a hospital
 * list, configuration enums, and question-answer lists, details and tags. Each method gets its URL
 * from BridgeUtil using the Context and a module and operation code, then posts a BaseJSONObject
 * through CloudUtil.ajaxPost with BaseRequestManager's header and security config. Parsed results
 * arrive later at the listener via CommonCallBack. Some body values, such as productId and
 * areaCode, come from app string resources rather than arguments.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerListRes;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public class DoctorVersionRequestManager extends BaseRequestManager {
    /**
     * 获得问答科室列表
     *
     * @param ctx
     * @param listener
     */
    public static void requestConsSect(Context ctx, IHttpRequestListener<OnlineSectRes> listener) {
        // URLs in this class come from BridgeUtil.getDoctorVersionRestBusUrl with the Context, not
        // from WellebexServerManager's hospital id. So ctx is required here as well as for the HTTP
        // call.
        String url = BridgeUtil.getDoctorVersionRestBusUrl(ctx,
                "90030",
                "120");

        BaseJSONObject bizContentJSON = new BaseJSONObject();
        bizContentJSON.put("needAll", true);
        bizContentJSON.put("needFilter", true);
        // productId is read from the app's string resources on every call, so its value depends on
        // the build's resources, not on the caller.
        bizContentJSON.put("productId", ctx.getString(R.string.wellebex_app_productId));

        CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
                new CommonCallBack(listener), OnlineSectRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医院列表
     *
     * @param ctx
     * @param pageIndex 页码(下拉刷新且不带条件查询 pageIndex=1 ,当前传入有值分页条件有效
     * @param pageSize  每页大小（当前传入有值分页条件有效
     */
    public static void getHosListRes(Context ctx, Integer pageIndex, Integer pageSize, IHttpRequestListener<HosListPageRes> listener) {
        String url = BridgeUtil.getDoctorVersionRestBusUrl(ctx, "90030",
                "110");

        BaseJSONObject params = new BaseJSONObject();
        // areaCode also comes from string resources. Only the paging values come from the caller.
        params.put("areaCode", ctx.getString(R.string.wellebex_app_areaCode));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        /**
         @ param needFilter 是否根据设备过滤 ， boolean
         过滤网络版医院: true
         不过滤网络版医院: false
         */
        params.put("needFilter", true);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx, new CommonCallBack(listener), HosListPageRes.class,
                getBaseSecurityConfig());
    }

    /**
     *  获得枚举
     *
     * @param ctx
     * @param listener
     */
    public static void getConfigurationEnums(Context ctx, String enumType, IHttpRequestListener<LinkedHashMap<String, String>> listener) {
        // Operation "160" of module "90010" returns the enum entries for the given enumType.
        String url = BridgeUtil.getDoctorVersionRestBusUrl(ctx, "90010",
                "160");

        BaseJSONObject params = new BaseJSONObject();
        params.put("enumType", enumType);
        // Because of generic erasure only the raw LinkedHashMap.class can be passed. The
        // String-to-String typing exists only in the listener's declaration.
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
                new CommonCallBack(listener), LinkedHashMap.class, getBaseSecurityConfig());

    }

    /**
     * 问答详情
     *
     * @param qaId
     * @param listener
     */
    public static void getQuestionAnswerDetailRes(Context ctx, Long qaId, IHttpRequestListener<QuestionAnswerDetailRes> listener) {
        // Operations "100", "101" and "102" of module "90270" return tags, lists and a single
        // question-answer detail.
        String url = BridgeUtil.getDoctorVersionRestBusUrl(ctx, "90270",
                "102");

        BaseJSONObject params = new BaseJSONObject();
        params.put("qaId", qaId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
                new CommonCallBack(listener), QuestionAnswerDetailRes.class, getBaseSecurityConfig());
    }

    /***
     *  获取当前问答列表
     * @param ctx
     * @param conSectIds
     * @param tagId
     * @param isChange
     * @param sort
     * @param pageNum
     * @param pageSize
     * @param listener
     */
    public static void getQAList(Context ctx, JSONArray conSectIds, Long tagId, String isChange, Integer sort,
                                 Integer pageNum, Integer pageSize, IHttpRequestListener<QuestionAnswerListRes> listener) {
        String url = BridgeUtil.getDoctorVersionRestBusUrl(ctx, "90270", "101");
        BaseJSONObject params = new BaseJSONObject();
        // conSectIds is put as a JSONArray, so it is nested in the body as an array. isChange is
        // posted as a String, not a boolean.
        params.put("conSectIds", conSectIds);
        params.put("tagId", tagId);
        params.put("isChange", isChange);
        params.put("sort", sort);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
                new CommonCallBack(listener), QuestionAnswerListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取问答标签列表
     *
     * @param ctx
     * @param listener
     */
    public static void getQALablesList(Context ctx, IHttpRequestListener<QuestionAnswerLabelRes> listener) {
        String url = BridgeUtil.getDoctorVersionRestBusUrl(ctx, "90270",
                "100");
        // This overload of ajaxPost is called without a body object, since the tag list takes no
        // parameters.
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), ctx, new CommonCallBack(listener), QuestionAnswerLabelRes.class,
                getBaseSecurityConfig());
    }

}
