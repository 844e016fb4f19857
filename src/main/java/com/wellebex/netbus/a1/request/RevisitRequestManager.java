/*
 * Static helpers for revisit and custom service cards: creating a card order, and fetching online
 * revisit, custom service and consultation service details. Unlike the other request managers,
 * each URL here comes from WellebexUrlManager.getPublicRestBusUrl, still keyed by the globally
 * configured hospital id. Every method puts its boxed arguments into a BaseJSONObject as given and
 * posts it through CloudUtil.ajaxPost. Results arrive only through the listener wrapped in
 * CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocServiceDetailRes;
import com.wellebex.netbus.a1.response.revisit.CusServiceDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisiCardDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 复诊模块
 *
 *
 */
public class RevisitRequestManager extends BaseRequestManager {
    /**
     * 创建复诊订单
     *
     * @param context    上下文
     * @param docId      医生id
     * @param cardType   卡类型
     * @param dcbsId     定制内容id
     * @param callBack   回调
     */
    public static void createRevisitCardOrderList(final Context context, Long docId, Integer cardType,
                                                  Long dcbsId, final IHttpRequestListener<RevisitCardRes> callBack) {
        // The two detail methods below share a first code, while this create call and
        // getConsServiceDetailRes each use a first code of their own.
        String url = WellebexUrlManager.getPublicRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80240",
                "110"
        );

        BaseJSONObject param = new BaseJSONObject();
        // The boxed ids are put without null or range checks, so a null docId, cardType or dcbsId
        // is put as null. No hospital id goes into the body.
        param.put("docId", docId);
        param.put("cardType", cardType);
        param.put("dcbsId", dcbsId);
        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                RevisitCardRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 在线复诊详情
     *
     * @param context    上下文
     * @param dcbId             定制服务卡id
     * @param docId      医生id
     * @param callBack   回调
     */
    public static void getOnlineRevisitDetailRes(final Context context, String dcbId, Long docId,
                                                 final IHttpRequestListener<RevisiCardDetailRes> callBack) {
        String url = WellebexUrlManager.getPublicRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "90060",
                "230"
        );

        BaseJSONObject params = new BaseJSONObject();
        // dcbId is a String here, while the create call takes dcbsId as a Long, so callers must
        // pass the id in the matching form.
        params.put("dcbId", dcbId);
        params.put("docId", docId);

        CloudUtil.ajaxPost(url,
                params,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                RevisiCardDetailRes.class,
                getBaseSecurityConfig()
        );
    }


    /**
     * 定制服务详情
     *
     * @param context 上下文
     * @param dcbId   定制服务id
     * @param docId   医生id
     * @param callBack   回调
     */
    public static void getCustomServiceRes(final Context context, String dcbId, Long docId,
                                           final IHttpRequestListener<CusServiceDetailRes> callBack) {
        String url = WellebexUrlManager.getPublicRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "90060",
                "200"
        );

        BaseJSONObject params = new BaseJSONObject();
        // The body has the same shape as in getOnlineRevisitDetailRes. Only the endpoint code and
        // the response class differ, so calling the wrong method maps the reply onto the wrong
        // model.
        params.put("dcbId", dcbId);
        params.put("docId", docId);
        CloudUtil.ajaxPost(url,
                params,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                CusServiceDetailRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 问诊/复诊卡获取
     * @param context
     * @param docId
     * @param bizId   业务id
     * @param bizType 业务类型
     * @param callBack
     */
    public static void getConsServiceDetailRes(final Context context, Long docId, String bizId, String bizType,
                                               final IHttpRequestListener<DocServiceDetailRes> callBack){
        String url = WellebexUrlManager.getPublicRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "90180",
                "109"
        );

        BaseJSONObject param = new BaseJSONObject();
        // bizType is a free string, not checked against any set of values, and is put next to
        // bizId as given.
        param.put("docId", docId);
        param.put("bizId", bizId);
        param.put("bizType", bizType);
        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                DocServiceDetailRes.class,
                getBaseSecurityConfig()
        );
    }

}
