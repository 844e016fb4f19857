/*
 * Static helpers that each send one prescription query by POST. Every method builds an endpoint
 * URL from the globally configured hospital id and a fixed pair of code strings. It fills a
 * BaseJSONObject body from its arguments and hands both to CloudUtil.ajaxPost, with the shared
 * REST headers and security config from BaseRequestManager. Nothing is returned. The parsed
 * PrescriptionRes, PrescriptionListRes or PrescriptionDetailRes reaches the caller only through
 * the listener wrapped in a CommonCallBack, and no state is kept between calls.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 处方（处方列表、处方详情）
 *
 */
public class PrescriptionRequestManager extends BaseRequestManager {
    /**
     * 获取处方列表
     *
     * @param context  上下文
     * @param hosId    医院id
     * @param pcId     就诊卡id
     * @param patId    就诊人id
     * @param begDate  开始时间
     * @param endDate  结束时间
     * @param callBack 回调
     */
    public static void getPrescriptionListRes(final Context context, final long hosId, long pcId,
                                              final long patId, String begDate, String endDate,
                                              final IHttpRequestListener<PrescriptionRes> callBack) {

        // The URL is keyed by WellebexServerManager's hospital id, not by the hosId argument,
        // which only goes into the body. The two values can differ, and changing one does not
        // change the other.
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80190",
                "400"
        );

        BaseJSONObject param = new BaseJSONObject();
        // Ids of zero or below count as absent and are replaced by null, so a caller can pass 0
        // for an unknown card or patient. For example, pcId 0 puts null under pcId, while pcId 57
        // puts 57.
        param.put("hosId", hosId <= 0 ? null : hosId);
        param.put("pcId", pcId <= 0 ? null : pcId);
        param.put("patId", patId <= 0 ? null : patId);
        // Dates are put exactly as given, with no format or null check. The body keys are
        // startDate and endDate even though the parameter is named begDate.
        param.put("startDate", begDate);
        param.put("endDate", endDate);
        // The constant true isInterceptMsg flag is put for the two list calls and the online call,
        // but none of the three detail overloads adds it.
        param.put("isInterceptMsg", true);

        // The response maps onto PrescriptionRes, the same class getOnlinePrescriptionListRes
        // uses, so a change to that class affects both calls.
        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                PrescriptionRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 获取his处方列表
     *
     * @param context  上下文
     * @param hosId    医院id
     * @param pcId     就诊卡id
     * @param patId    就诊人id
     * @param begDate  开始时间
     * @param endDate  结束时间
     * @param curPage  当前页
     * @param pageSize 每页长度
     * @param callBack 回调
     */
    public static void getHisPrescriptionListRes(final Context context, final long hosId, long pcId, final long patId,
                                                 String begDate, String endDate, int curPage, int pageSize,
                                                 final IHttpRequestListener<PrescriptionListRes> callBack) {
        // Shares the first code with every other method in this class but uses its own second
        // code, and parses into PrescriptionListRes rather than PrescriptionRes.
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80190",
                "410"
        );
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId <= 0 ? null : hosId);
        param.put("pcId", pcId <= 0 ? null : pcId);
        param.put("patId", patId <= 0 ? null : patId);
        param.put("startDate", begDate);
        param.put("endDate", endDate);
        // Paging values are not clamped, so a zero or negative page is put as is. Note that
        // curPage goes under the key pageNum.
        param.put("pageNum", curPage);
        param.put("pageSize", pageSize);
        param.put("isInterceptMsg", true);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                PrescriptionListRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 获取his处方详情
     *
     * @param context               上下文
     * @param hosId                 医院id
     * @param accessPrescriptIdList 处方id
     * @param callBack              回调
     */
    public static void getPrescriptionDetailRes(final Context context, final long hosId,
                                                JSONArray accessPrescriptIdList,
                                                final IHttpRequestListener<PrescriptionDetailRes> callBack) {
        // This overload and the batchNo overload below build the same URL; they differ only in
        // which identifiers the body carries.
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80190",
                "403"
        );
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId <= 0 ? null : hosId);
        // The id array is put without any empty or null check, so building a valid list is the
        // caller's job.
        param.put("accessPrescriptIds", accessPrescriptIdList);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                PrescriptionDetailRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 获取his处方详情
     *
     * @param context        上下文
     * @param hosId          医院id
     * @param batchNo        批次号
     * @param accessVisitId  访问id
     * @param callBack       回调
     */
    public static void getPrescriptionDetailRes(final Context context, final Long hosId,
                                                long batchNo, String accessVisitId,
                                                final IHttpRequestListener<PrescriptionDetailRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80190",
                "403"
        );
        // Here hosId is a boxed Long and is put unchanged, so unlike the other overloads a null or
        // non-positive id is not turned into null by this code.
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId );
        // A batchNo of zero or below becomes null, while accessVisitId is put even when it is null
        // or empty.
        param.put("batchNo", batchNo <= 0 ? null : batchNo);
        param.put("accessVisitId", accessVisitId);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                PrescriptionDetailRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 获取his处方详情 新接口使用
     * @param context            上下文
     * @param hosId             医院id
     * @param pscriptId         处方id
     * @param accessPrescriptId 处方
     * @param patId             就诊人
     * @param pcId              就诊卡
     * @param accessPatId       就诊人
     * @param callBack           回调
     */
    public static void getPrescriptionDetailRes(final Context context, final long hosId, long pscriptId,
                                                String accessPrescriptId, long patId, long pcId,
                                                String accessPatId,
                                                final IHttpRequestListener<PrescriptionDetailRes> callBack) {
        // This overload takes the widest set of ids and builds a different URL from the other two
        // detail overloads, yet it parses into the same PrescriptionDetailRes.
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80190",
                "401"
        );
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId <= 0 ? null : hosId);
        // Each numeric id follows the same non-positive-to-null rule, while the string ids
        // accessPrescriptId and accessPatId are put unfiltered.
        param.put("pscriptId", pscriptId <= 0 ? null : pscriptId);
        param.put("pcId", pcId <= 0 ? null : pcId);
        param.put("patId", patId <= 0 ? null : patId);
        param.put("accessPrescriptId", accessPrescriptId);
        param.put("accessPatId", accessPatId);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                PrescriptionDetailRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 获取线上开方的处方详情
     *
     * @param context                上下文
     * @param hosId                  医院id
     * @param patId                  就诊人id
     * @param pscriptIds             处方id
     * @param callBack               回调
     */
    public static void getOnlinePrescriptionListRes(final Context context, final long hosId, long patId,
                                                    JSONArray pscriptIds,
                                                    final IHttpRequestListener<PrescriptionRes> callBack) {
        // Despite its name, this call asks for explicit prescription ids rather than a date range,
        // and it parses into PrescriptionRes like getPrescriptionListRes.
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80190",
                "402"
        );

        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId <= 0 ? null : hosId);
        param.put("patId", patId <= 0 ? null : patId);
        // pscriptIds is put as given; the method does not check it for null or emptiness.
        param.put("pscriptIds", pscriptIds);
        param.put("isInterceptMsg", true);

        CloudUtil.ajaxPost(url,
                param,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<>(callBack),
                PrescriptionRes.class,
                getBaseSecurityConfig()
        );
    }
}
