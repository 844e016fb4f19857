/*
 * Static request builders for hospital, department, doctor and phone-directory queries. Each
 * method asks WellebexUrlManager.getRestBusUrl for a URL from the host id in WellebexServerManager
 * plus a service code and an action code. It then fills a BaseJSONObject with its arguments and
 * posts it through CloudUtil.ajaxPost with the header from getRestRequestHeader(true) and the
 * config from getBaseSecurityConfig, both inherited from BaseRequestManager. The reply is parsed
 * into the given response class and handed to the caller's listener through a CommonCallBack
 * wrapper. No state is kept between calls, so the methods can be called in any order.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosAllowRegRes;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeParentRes;
import com.wellebex.netbus.a1.response.hospital.HosTelInfoRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 医院端实现接口类
 */

public class HosRequestManager extends BaseRequestManager {

    /**
     * 常用院区查询
     * @param context    上下文对象
     * @param patId      就诊病人ID
     * @param pageIndex  页码
     * @param pageSize   每页记录数
     * @param yunSectId  云科室id
     * @param regStatus  可约状态
     */
    public static void getHosListRes(Context context, Long patId, Integer pageIndex, Integer pageSize, Long yunSectId,
            Integer regStatus, IHttpRequestListener<HosListPageRes> listener) {
        // The server number "80050" and a three-digit code pick the endpoint; every method in this
        // class asks for the host through getWellebexHosId, so the server side is chosen by that
        // value and not by any hosId argument.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "100");
        // Every argument is put under its own key with no checks, so a null patId, yunSectId or
        // regStatus goes into the body as given by BaseJSONObject.put.
        BaseJSONObject param = new BaseJSONObject();
        param.put("patId", patId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        param.put("yunSectId", yunSectId);
        param.put("regStatus", regStatus);
        // Every method returns void, so the parsed HosListPageRes reaches the caller only through
        // the listener wrapped in CommonCallBack.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosListPageRes.class, getBaseSecurityConfig());
    }

    /**
     * 医院查询
     * @param pageIndex  页码
     * @param pageSize   每页记录数
     * @param pltType
     * @param moduleCode
     */
    public static void getHosListRes(Context context,PltType pltType,ModuleType moduleCode,Integer pageIndex,Integer pageSize, IHttpRequestListener<HosListPageRes> listener) {
        // This overload differs from the first only by parameter types and posts to action "105"
        // instead of "100", yet parses the reply into the same HosListPageRes.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "105");
        BaseJSONObject param = new BaseJSONObject();
        // Here the enum values themselves are put, whereas getRegHosList puts
        // moduleType.toString(); how they end up in the body depends on BaseJSONObject.
        param.put("pltType",pltType);
        param.put("moduleCode",moduleCode);
        // This endpoint takes the page number under "pageNum", while the first overload sends
        // "pageIndex", so the key must stay matched to the action code.
        param.put("pageNum", pageIndex);
        param.put("pageSize", pageSize);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosListPageRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医院信息
     * @param context    上下文对象
     * @param hosId      院区ID
     */
    public static void getHosInfo(Context context, Long hosId, IHttpRequestListener<HosInfoRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "101");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosInfoRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询各区域的医院列表
     * @param context 上下文
     * @param longitude 经度
     * @param latitude 纬度
     * @param sortType 排序类型
     * @param regType 号源类型
     * @param pageNum 页码
     */
    public static void getRegHosList(Context context,ModuleType moduleType,Double longitude, Double latitude,
            Integer sortType, int regType, Integer pageNum, IHttpRequestListener<HosListPageRes> listener) {
        // Action "102" returns hospitals by area, sorted by sortType, and the reply is parsed into
        // the same HosListPageRes as the plain hospital queries.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "102");
        BaseJSONObject param = new BaseJSONObject();
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("sortType", sortType);
        // regType is a primitive int, so unlike the boxed arguments it always carries a number and
        // can never be null.
        param.put("regType", regType);
        param.put("pageNum", pageNum);
        // The platform is fixed to the string "APP" here, and no PltType argument can change it.
        param.put("pltType", "APP");
        // When moduleType is null the "moduleCode" key is left out entirely rather than sent
        // empty.
        if (moduleType != null){
            param.put("moduleCode",moduleType.toString());
        }
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(listener),
                HosListPageRes.class, getBaseSecurityConfig());
    }

    /**
     * 指定院区或院区分区是否允许当天预约
     * @param context 上下文
     * @param hosId 院区Id
     * @param hosDistId 院区分区id
     * @param longitude 经度
     * @param latitude 纬度
     */
    public static void isAllowTodayReg(Context context, Long hosId,Long hosDistId, Double longitude, Double latitude,
            IHttpRequestListener<HosAllowRegRes> listener) {
        // Action "103" answers whether same-day booking is allowed, with hosDistId naming the
        // district within the hospital given by hosId.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "103");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("hosDistId",hosDistId);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(listener),
                HosAllowRegRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取院区分区列表信息
     * @param context 上下文
     * @param hosId 院区id
     */
    public static void getHosDistList(Context context, Long hosId, IHttpRequestListener<HosDistrictRes> listener) {
        // Action "110" lists the districts of one hospital, and the only argument sent is hosId.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "110");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosDistrictRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取云父级科室列表
     * @param context   上下文
     * @param hosId     医院ID
     * @param hosDistId 院区分区id
     */
    public static void getParentOffList(Context context, long hosId, long hosDistId, IHttpRequestListener<HosOfficeParentRes> listener){
        // A positive hosId selects the hospital-specific action "301". Zero or a negative id
        // selects "200", which sends no hospital. For example, hosId 0 posts to "200" with hosId
        // null in the body.
        String url ;
        if (hosId > 0){
            url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "301");
        }else {
            url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "200");
        }
        BaseJSONObject param = new BaseJSONObject();
        // Non-positive ids become null, so the body agrees with the URL chosen above. hosDistId
        // follows the same rule on its own, so a positive district can be sent even when hosId is
        // 0.
        param.put("hosId", hosId > 0 ? hosId : null);
        param.put("hosDistId", hosDistId > 0 ? hosDistId : null);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosOfficeParentRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取云子级科室列表
     * @param context         上下文
     * @param yunSectTypeId   父级科室类型id
     * @param yunSectName     父级科室名称
     * @param hosId           院区ID
     * @param hosDistId       院区分区id
     */
    public static void getChildOffRes(Context context, String yunSectTypeId, String yunSectName, long hosId, String hosDeptType, long hosDistId,
                                      IHttpRequestListener<HosOfficeChildRes> listener) {
        // The same split as getParentOffList in one expression: a positive hosId gives "302",
        // otherwise "201". For example, hosId 12 posts to "302" and sends 12.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050"
                , hosId > 0 ? "302" : "201");
        BaseJSONObject param = new BaseJSONObject();
        param.put("yunSectTypeId", yunSectTypeId);
        param.put("yunSectName", yunSectName);
        // Non-positive hosId and hosDistId are sent as null, matching the choice of action;
        // hosDeptType and the two strings are passed through unchanged.
        param.put("hosId", hosId > 0 ? hosId : null);
        param.put("hosDeptType", hosDeptType);
        param.put("hosDistId", hosDistId > 0 ? hosDistId : null);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosOfficeChildRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医生列表
     * @param context
     * @param yunSectId
     * @param deptId
     * @param hosId
     * @param hosDistId
     * @param hasShift
     * @param schDates
     * @param name
     * @param isExpert
     * @param mediLevel
     * @param sortType
     * @param pageIndex
     * @param pageSize
     */
    public static void getDoctorListRes(Context context,Long yunSectId,Long deptId,Long hosId,Long hosDistId,Integer hasShift,JSONArray schDates,String name,
                                                          Integer isExpert,Integer mediLevel,Integer sortType,Integer pageIndex,Integer pageSize, IHttpRequestListener<DocListPageRes> listener) {
        // Action "405" returns a page of doctors, parsed into DocListPageRes, filtered by
        // whichever of the boxed arguments the caller sets.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "405");
        BaseJSONObject param = new BaseJSONObject();
        param.put("yunSectId",yunSectId);
        param.put("deptId",deptId);
        param.put("hosId",hosId);
        param.put("hosDistId",hosDistId);
        param.put("hasShift",hasShift);
        // schDates is put as the caller's JSONArray object, so it is nested in the body as an
        // array of dates rather than flattened into a string.
        param.put("schDates",schDates);
        param.put("name",name);
        param.put("isExpert",isExpert);
        param.put("mediLevel",mediLevel);
        param.put("pageIndex",pageIndex);
        param.put("pageSize",pageSize);
        param.put("sortType",sortType);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), DocListPageRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询医院黄页电话信息
     * @param context
     * @param hosId
     */
    public static void getTelInfos(Context context,Long hosId, IHttpRequestListener<HosTelInfoRes> listener) {
        // Action "603" returns phone directory entries for the hospital given by hosId.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80050", "603");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId",hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), HosTelInfoRes.class, getBaseSecurityConfig());

    }

}
