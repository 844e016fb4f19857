/*
 * Posts the two user-center list queries, appointments and revisits. Both build their address with
 * getPublicRestBusUrl and the app-wide hospital id, then deliver the typed result through
 * CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

import org.json.JSONArray;

public class UserOrderCenterRequestManager extends BaseRequestManager {


    /**
     * 获取用户中心预约列表
     */
    public static void getOrderCenterList(Context context, Long hosId, Integer pageSize, Integer pageNum, String searchType, IHttpRequestListener<OrderCenterListRes> wellebexHttpRequestLister) {

        // Appointment list (90230/110). hosId, paging values and searchType are sent as given,
        // nulls included.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90230", "110");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("pageSize", pageSize);
        baseJSONObject.put("pageNum", pageNum);
        baseJSONObject.put("searchType", searchType);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), OrderCenterListRes.class, getBaseSecurityConfig());
    }
    /**
     * 获取用户中心复诊列表
     */
    public static void getMyResivitList(Context context, Long docId, Long rprId, List<String> statusList, Integer pageSize, Integer pageNum, IHttpRequestListener<RevisitCardListRes> wellebexHttpRequestLister) {

        // Revisit list (80240/120), filtered by doctor, record id and status list.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "80240", "120");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("docId", docId);
        baseJSONObject.put("rprId", rprId);
        JSONArray jsonArray = new JSONArray();
        // statusList must not be null, since the loop would throw before any request is sent.
        // Statuses are copied in order into a new JSON array.
        for(String status:statusList){
            jsonArray.put(status);
        }
        baseJSONObject.put("statusList",jsonArray);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack(wellebexHttpRequestLister), RevisitCardListRes.class, getBaseSecurityConfig());
    }

}
