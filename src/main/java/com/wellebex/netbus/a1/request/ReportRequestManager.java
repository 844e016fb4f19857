/*
 * Three queries on one business code, with sub-codes 100, 110 and 120: a paged list of report
 * sheets, one sheet's details, and an inpatient record returned as a String. Each turns
 * non-positive primitive ids into null and enum arguments into their codes before posting through
 * CloudUtil with a CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.report.ReportSheetDetailRes;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 报告（报告单列表、报告单详情、住院病历详情）
 */
public class ReportRequestManager extends BaseRequestManager {

    /**
     * 获取报告单列表
     *
     * @param context        上下文
     * @param hosId          医院id
     * @param patId          就诊人id
     * @param pcId           就诊卡id
     * @param startDate      开始时间
     * @param endDate        结束时间
     * @param pageNum        当前页
     * @param pageSize       每页长度
     * @param reportType     报告类型
     * @param accessRecordId 就诊记录id（档案记录进入时传）
     * @param callBack       回调
     */
    public static void getReportSheetListRes(Context context, long hosId, long patId, long pcId, String startDate,
                                             String endDate, int pageNum, int pageSize,
                                             BridgeContants.ReportType reportType, String accessRecordId,
                                             IHttpRequestListener<ReportSheetListRes> callBack) {
        // The hospital id from the server manager builds the URL; the hosId argument below goes
        // into the body.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80180", "100");
        BaseJSONObject param = new BaseJSONObject();
        // Each primitive id at or below 0 is sent as null: hosId 0 becomes null and 1001 stays
        // 1001, so unset ids never appear as 0.
        param.put("hosId", hosId <= 0 ? null : hosId);
        param.put("patId", patId <= 0 ? null : patId);
        param.put("pcId", pcId <= 0 ? null : pcId);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        // pageNum and pageSize are sent as given, with no range check here, so 0 or negative
        // values reach the server.
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        // The enum's code is sent under the name sheetType; a null type becomes null instead of
        // throwing.
        param.put("sheetType", reportType == null ? null : reportType.getCode());
        param.put("accessRecordId", accessRecordId);

        // The diamond infers CommonCallBack<ReportSheetListRes> from the listener type.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<>(callBack),
                ReportSheetListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取报告单详情
     *
     * @param context    上下文
     * @param hosId      医院id
     * @param patId      就诊人id
     * @param pcId       就诊卡id
     * @param sheetId    报告单id
     * @param reportType 报告类型
     * @param callBack   回调
     */
    public static void getReportSheetDetailRes(Context context, long hosId, long patId, long pcId, String sheetId,
                                               BridgeContants.ReportType reportType,
                                               IHttpRequestListener<ReportSheetDetailRes> callBack) {
        // Differs from the list call only by sub-code 110.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80180", "110");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId <= 0 ? null : hosId);
        param.put("patId", patId <= 0 ? null : patId);
        param.put("pcId", pcId <= 0 ? null : pcId);
        param.put("sheetId", sheetId);
        // Same null-safe enum conversion as the list call, so the detail and list calls agree on
        // how a sheet type is encoded.
        param.put("sheetType", reportType == null ? null : reportType.getCode());

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<>(callBack),
                ReportSheetDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取住院病历详情（返回页面html）
     *
     * @param context       上下文
     * @param visitType     就诊类型
     * @param medicalType   病历类型
     * @param hosId         医院id
     * @param patId         就诊人id
     * @param accessEmrId   病历id
     * @param accessVisitId 就诊标识
     * @param callBack      回调
     */
    public static void getHosMedicalDetailRes(Context context, BridgeContants.ReportVisitType visitType,
                                              BridgeContants.HosMedicalType medicalType, long hosId, long patId,
                                              String accessEmrId, String accessVisitId,
                                              IHttpRequestListener<String> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80180", "120");
        BaseJSONObject param = new BaseJSONObject();
        // Both enum types go out as getCode(), and a null enum becomes null.
        param.put("visitType", visitType == null ? null : visitType.getCode());
        param.put("medicalType", medicalType == null ? null : medicalType.getCode());
        // Only hosId and patId are guarded here; the two access ids are strings passed as given.
        param.put("hosId", hosId <= 0 ? null : hosId);
        param.put("patId", patId <= 0 ? null : patId);
        param.put("accessEmrId", accessEmrId);
        param.put("accessVisitId", accessVisitId);

        // The result class String means the data reaches the listener as text.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<>(callBack),
                String.class, getBaseSecurityConfig());
    }
}
