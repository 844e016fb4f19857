/*
 * Sends the online drug purchase and delivery address requests to the backend as JSON POST calls.
 * Every method follows the same steps: it builds a REST URL from the current hospital id, the
 * fixed group code "80200" and a per-operation code. It then puts its arguments into a
 * BaseJSONObject and passes both to CloudUtil.ajaxPost, together with the inherited request header
 * and security config. The listener is wrapped in a CommonCallBack and paired with the response
 * class named in its type, so each caller's reply is typed for that operation. The methods are
 * static and keep no state between calls.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugHisListRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDurgOpmOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseHosDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugMatchRes;
import com.wellebex.netbus.a1.response.user.RecvAddrListRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.a1.response.user.RecvPcasRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

import org.json.JSONArray;

/**
 * Holds no fields; getRestRequestHeader and getBaseSecurityConfig are inherited from
 * BaseRequestManager, and every request here passes true to the header method.
 */
public class OnlinepurchaseRequestManager extends BaseRequestManager {



    public static void getAddrListForCodeRes(Context context, Long dpId, String amCode, IHttpRequestListener<RecvPcasRes> listener){
        // Each method in this class uses its own operation code under "80200"; changing a code
        // points the method at a different server operation while the body it builds stays the
        // same.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "100");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // Both values go into the body as given, with no null or empty check here.
        baseJSONObject.put("dpId",dpId);
        baseJSONObject.put("amCode",amCode);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<RecvPcasRes>(listener), RecvPcasRes.class, getBaseSecurityConfig());

    }

    public static void getPcaRes(Context context, Long dpId, IHttpRequestListener<RecvProvinceRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "101");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("dpId",dpId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<RecvProvinceRes>(listener), RecvProvinceRes.class, getBaseSecurityConfig());

    }

    /**
     * No field is checked or trimmed before sending, so null or empty strings reach the body
     * exactly as the caller passed them.
     */
    public static void addAddrRes(Context context,Long dpId,String province, String city, String area, String street, String detail, String name, String phone,String telephone, String zipcode, IHttpRequestListener<RecvAddrRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "102");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("dpId",dpId);
        baseJSONObject.put("province",province);
        baseJSONObject.put("city",city);
        baseJSONObject.put("area",area);
        baseJSONObject.put("street",street);
        baseJSONObject.put("detail",detail);
        baseJSONObject.put("name",name);
        baseJSONObject.put("phone",phone);
        baseJSONObject.put("telephone",telephone);
        baseJSONObject.put("zipcode",zipcode);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<RecvAddrRes>(listener), RecvAddrRes.class, getBaseSecurityConfig());
    }

    /**
     * Builds the same body as addAddrRes plus uaId, the same address key that deleteAddrRes sends,
     * and the defaulted flag, which the add request does not carry.
     */
    public static void modifyAddrRes(Context context,Long dpId,Long uaId,String province, String city, String area, String street, String detail, String name, String phone, String telephone, String zipcode,Boolean defaulted,IHttpRequestListener<RecvAddrRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "103");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("dpId",dpId);
        baseJSONObject.put("uaId",uaId);
        baseJSONObject.put("province",province);
        baseJSONObject.put("city",city);
        baseJSONObject.put("area",area);
        baseJSONObject.put("street",street);
        baseJSONObject.put("detail",detail);
        baseJSONObject.put("name",name);
        baseJSONObject.put("phone",phone);
        baseJSONObject.put("telephone",telephone);
        baseJSONObject.put("zipcode",zipcode);
        baseJSONObject.put("defaulted",defaulted);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<RecvAddrRes>(listener), RecvAddrRes.class, getBaseSecurityConfig());
    }

    /**
     * pageNum and pageSize are primitive longs, so both are always present in the body, unlike the
     * Integer pair in getMyDrugOrderList, which a caller may pass as null.
     */
    public static void getAddrListRes(Context context, long pageNum, long pageSize, IHttpRequestListener<RecvAddrListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "105");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("pageNum",pageNum);
        baseJSONObject.put("pageSize",pageSize);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<RecvAddrListRes>(listener), RecvAddrListRes.class, getBaseSecurityConfig());

    }

    /**
     * The reply is typed as Boolean rather than a response class, so the listener is given a
     * Boolean value for this call.
     */
    public static void deleteAddrRes(Context context, long uaId, IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "106");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("uaId",uaId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
    }
    /**
     * Overloaded: this form sends one dpId and one prescription id to operation 107, while the
     * list form further down posts a batch of ids to 114; both report through
     * OnlinePurchaseOltDrugMatchRes.
     */
    public static void getMedMatchInfoRes(Context context, Long dpId,long pscriptId, IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "107");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("dpId",dpId);
        baseJSONObject.put("pscriptId",pscriptId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseOltDrugMatchRes>(listener), OnlinePurchaseOltDrugMatchRes.class, getBaseSecurityConfig());
    }

    /**
     * Unlike the matching calls, only the prescription id is sent, with no dpId.
     */
    public static void getHosMedInfo(Context context, Long pscriptId, IHttpRequestListener<OnlinePurchaseHosDrugInfoRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "113");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("pscriptId",pscriptId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseHosDrugInfoRes>(listener), OnlinePurchaseHosDrugInfoRes.class, getBaseSecurityConfig());
    }

    /**
     * 外来电子病历处方订购
     * @param context
     * @param accPscriptIds
     * @param listener
     */

    public static void getMedMatchInfoRes(Context context, List<String> accPscriptIds, IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "114");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // type is fixed at 1 on every call of this overload; no other method in this class sends a
        // type field.
        baseJSONObject.put("type", 1);
        // A null list leaves accPscriptIds out of the body entirely, while an empty list still
        // sends an empty array. For example, ["a","b"] becomes the JSON array ["a","b"] in the
        // same order.
        if(accPscriptIds != null) {
            JSONArray array = new JSONArray();
            // Copies by index, so the array keeps the list's order and holds any duplicates or
            // null entries it contains.
            for(int i = 0; i < accPscriptIds.size(); i++) {
                array.put(accPscriptIds.get(i));
            }
            baseJSONObject.put("accPscriptIds",array);
        }

        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseOltDrugMatchRes>(listener), OnlinePurchaseOltDrugMatchRes.class, getBaseSecurityConfig());
    }

    public static void requestDrugDeliveryInfo(WellebexBaseActivity context, Long dpId, String matchId, Long uaId, IHttpRequestListener<OnlinePurchaseShopDrugMatchRes> listener) {
        // -1 stands for "no address selected" and is sent as null
        Long tempId = uaId;
        // The null check must come first, because uaId == -1L unboxes the Long and would throw
        // NullPointerException on null. The long literal also makes this a value comparison, not a
        // reference one. For example, -1 is sent as null, 42 as 42, and null stays null.
        if (uaId != null && uaId == -1L) {
            tempId = null;
        }
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "115");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("dpId",dpId);
        baseJSONObject.put("matchId",matchId);
        baseJSONObject.put("uaId",tempId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseShopDrugMatchRes>(listener), OnlinePurchaseShopDrugMatchRes.class, getBaseSecurityConfig());
    }

    /**
     * Takes matchId as a string, the same type requestDrugDeliveryInfo sends, plus a deliveryId
     * string; nothing here checks either value against an earlier call.
     */
    public static void createBuyMedOrder(Context context, Long dpId, String matchId, String deliveryId, IHttpRequestListener<OnlinePurchaseDurgOpmOrderRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "116");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("dpId",dpId);
        baseJSONObject.put("matchId",matchId);
        baseJSONObject.put("deliveryId",deliveryId);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseDurgOpmOrderRes>(listener), OnlinePurchaseDurgOpmOrderRes.class, getBaseSecurityConfig());
    }

    public static void getDefualtAdress(Context context, IHttpRequestListener<RecvAddrRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "111");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // The body holds only this flag and no user or address id, so nothing in the body selects
        // which address comes back.
        baseJSONObject.put("isInterceptMsg", true);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<RecvAddrRes>(listener), RecvAddrRes.class, getBaseSecurityConfig());
    }


    /**
     * Both ids are boxed Longs, so a caller may pass null for either one; they are put into the
     * body unchanged.
     */
    public static void getOnlinePurchaseDetail(Context context, Long pscriptId, Long orderNo, IHttpRequestListener<OnlinePurchaseRecordDetailRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "117");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("pscriptId",pscriptId);
        baseJSONObject.put("orderNo",orderNo);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseRecordDetailRes>(listener), OnlinePurchaseRecordDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * Boxed Integer paging values, unlike the primitive longs in getAddrListRes, so a null page
     * number or size reaches put unchanged.
     */
    public static void getMyDrugOrderList(Context context, Integer pageNum, Integer pageSize, IHttpRequestListener<OnlinePurchaseDrugHisListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "118");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("pageNum",pageNum);
        baseJSONObject.put("pageSize",pageSize);
        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true),context, new CommonCallBack<OnlinePurchaseDrugHisListRes>(listener), OnlinePurchaseDrugHisListRes.class, getBaseSecurityConfig());
    }

}
