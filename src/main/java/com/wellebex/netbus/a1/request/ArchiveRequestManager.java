/*
 * Builds the paged visit-record query for one patient and posts it through CloudUtil, wrapping the
 * typed listener in a CommonCallBack with ArchiveMedRecordListRes as the result class.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 健康档案（就诊记录）
 */
public class ArchiveRequestManager extends BaseRequestManager {

    /**
     * 获取就诊人的档案记录列表
     *
     * @param context        上下文
     * @param patId          就诊人id
     * @param pageSize       每页长度
     * @param pageNum        当前页
     * @param isInterceptMsg 是否由页面自行提示错误信息
     * @param callBack       回调
     */
    public static void getArchiveMedRecordListRes(Context context, long patId, int pageSize, int pageNum,
                                                  boolean isInterceptMsg,
                                                  IHttpRequestListener<ArchiveMedRecordListRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80210", "100");
        BaseJSONObject param = new BaseJSONObject();
        // A non-positive id is sent as null: 0 or -1 becomes null while 12 stays 12, so an unset
        // patient is not sent as id 0.
        param.put("patId", patId <= 0 ? null : patId);
        param.put("pageSize", pageSize);
        param.put("pageNum", pageNum);
        param.put("isInterceptMsg", isInterceptMsg);

        // getRestRequestHeader(true) supplies the headers, and getBaseSecurityConfig() supplies
        // the DataSecurityFactory for this request.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<>(callBack),
                ArchiveMedRecordListRes.class, getBaseSecurityConfig());
    }
}
