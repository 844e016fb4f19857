package com.wellebex.netbus.a1.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationListRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsFinishRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsIdRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDisListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocChatRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineIsneedRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuqueCountRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectPageRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugDetailRes;
import com.wellebex.netbus.a1.response.register.RegSubmitRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Static builders for the online-treatment and consultation requests. Each method resolves an
 * endpoint for the current hospital id, fills a BaseJSONObject body and posts it through
 * CloudUtil.ajaxPost with the shared REST header and security config. Results arrive only through
 * the listener, wrapped in a CommonCallBack, and nothing is returned to the caller.
 */
public class OnlinetreatRequestManager extends BaseRequestManager {

	/**
	 * @param context
	 * @param hosId 医院id
	 * @param yunSectId 科室id
	 * @param disId 疾病id
	 * @param docId 专家id
	 * @param hasShift (是否需要排班)0-全部，1-有排班医生，2-无排班医生
	 * @param schDate 排班日期
	 * @param sortField 排序字段（默认为docId，可选值为：docId-流水号，onlinePrice-价格，contactRank-职称，
	 *                  isAdjunct-正高，content-擅长，docAbout-专家简介，molimit-医保限制，regPrice-挂号费，
	 *                  docType-专家类型，docName-医生名，deptId-科室，disease-疾病，threePart-三板斧）
	 * @param sortOrder 排序方式（默认为1，可选值为：1-正序，0-逆序）
	 * @param pageSize 分页大小
	 * @param pageNum 分页页号（1为起始页）
	 * @param listener
	 */
	public static void getOnlineDoclistRes(Context context,Long hosId, Long yunSectId, Long disId, Long docId,
			Integer hasShift, String schDate, String sortField, Integer sortOrder, Integer pageSize, Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
		// The two string codes pick the endpoint on the rest bus for the hospital from
		// WellebexServerManager, not for the hosId argument. The hosId argument only travels in the
		// body.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","110");

		BaseJSONObject json = new BaseJSONObject();
		json.put("hosId", hosId);//医院id
		json.put("yunSectId", yunSectId);//互联网科室id
		json.put("disId", disId);//疾病id
		json.put("docId", docId);//专家id
        json.put("hasShift", hasShift);
        json.put("schDate", schDate);
        json.put("sortField", sortField);
        json.put("sortOrder", sortOrder);
		json.put("pageSize", pageSize);//分页大小
		json.put("pageNum", pageNum);//分页页号（1为起始页）
		// The post is sent only when a URL was resolved. With a null URL the method returns
		// quietly and the listener is never called.
		if(url!=null)
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineDocPageListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取疾病集合
	 * @param context
	 * @param listener
	 */
	public static void getOnlineDislistRes(Context context, final IHttpRequestListener<OnlineDisListRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","160");

		BaseJSONObject json = new BaseJSONObject();
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineDisListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取互联网科室集合
	 * @param context
	 * @param pageNum
	 * @param pageSize
	 * @param listener
	 */
	public static void getOnlineYunSectlistRes(Context context,Integer pageNum ,Integer pageSize, final IHttpRequestListener<OnlineYunsectPageRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","170");

		BaseJSONObject json = new BaseJSONObject();
		json.put("pageNum",pageNum);
		json.put("pageSize",pageSize);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineYunsectPageRes.class,getBaseSecurityConfig());
	}

	/**
	 * @param context
	 * @param schId 号源
	 * @param patId 就诊人
	 * @param regType 服务id
	 * @param pcId 挂号单价格
	 * @param expectStime 期望开始时间，格式：yyyy-MM-dd HH:mm:ss
	 * @param expectEtime 期望结束时间，格式：yyyy-MM-dd HH:mm:ss
	 * @param signalId 互联网信号源ID
	 * @param pwId 卡ID
	 * @param listener
	 */
	public static void getOnlineRegSubmitRes(Context context, long schId, long patId, int regType,
			long pcId, String expectStime, String expectEtime,
			String signalId, long pwId, int expectChatType, final IHttpRequestListener<RegSubmitRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","202");

		BaseJSONObject json = new BaseJSONObject();
		// Ids that are zero or negative are sent as JSON null, so callers can pass 0 or -1 for
		// "not chosen". regType differs: only a negative value becomes null and 0 is sent as is.
		json.put("schId",schId<=0?null:schId);//号源
		json.put("patId",patId<=0?null:patId);//就诊人
		json.put("regType",regType<0?null:regType);//服务id
		json.put("pcId",pcId<=0?null:pcId);//挂号单价格
		json.put("expectStime",expectStime);//期望开始时间，格式：yyyy-MM-dd HH:mm:ss
		json.put("expectEtime",expectEtime);//期望结束时间，格式：yyyy-MM-dd HH:mm:ss
		json.put("signalId",signalId);//互联网信号源ID
		// The key is left out completely when pwId is not positive. The other ids above send an
		// explicit null instead, so the two cases reach the server differently.
		if(pwId>0){
			json.put("pwId",pwId);//卡
		}
		// expectChatType is sent unchecked, so every int, including 0 and negatives, goes out as
		// given.
		json.put("expectChatType",expectChatType);//咨询模式
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), RegSubmitRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取号源列表
	 *
	 * @param context
	 * @param schDate
	 * @param pageNum
	 * @param pageSize
	 * @param listener
	 */
	public static void getClinicDocSchRes(Context context, long hosId, long disId, long docId,long deptId,
			String schDate, int sortOrder,int pageSize, int pageNum, final IHttpRequestListener<DocClinicSchListRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","120");
		BaseJSONObject json = new BaseJSONObject();
		// Only 0 and -1 count as "absent" here and become null. Any other negative id, such as -2,
		// is sent unchanged.
		json.put("hosId",hosId==0||hosId==-1?null:hosId);//医院id
		json.put("disId",disId==0||disId==-1?null:disId);//疾病ID
		json.put("docId",docId==0||docId==-1?null:docId);//专家ID
		json.put("deptId",deptId==0||deptId==-1?null:deptId);//科室id
		json.put("schDate",schDate);//排班日期
		// sortOrder is sent as given with no default applied on this side. The comment's default
		// of 1 is up to the server.
		json.put("sortOrder",sortOrder);//排序规则;  1: 正序2: 倒序默认为1 按号源时间由小到大排序
		json.put("pageSize",pageSize);
		json.put("pageNum",pageNum);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), DocClinicSchListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取预约挂号列表
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param oltingFlag
	 * @param listener
	 */
	public static void getOnlineRegListRes(Context context,Integer pageIndex,Integer pageSize,Integer oltingFlag,final IHttpRequestListener<OnlineRegListRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","200");
		BaseJSONObject json = new BaseJSONObject();
		json.put("pageNum",pageIndex);//分页页码
		json.put("pageSize",pageSize);//分页
		// The user id is taken from the logged-in user held by WellebexUserManager, not from a
		// parameter, so this list always belongs to the current session.
		json.put("usId", WellebexUserManager.getInstance().getUsId());//用户Id
		json.put("oltingFlag",oltingFlag);//oltingFlag
		json.put("isInterceptMsg",true);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineRegListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取在线咨询列表
	 * @param pageIndex Integer
	 * @param pageSize Integer
	 * @param consTypes JSONArray
	 */
	public static void getOnlineConsListRes(Context context,JSONArray consTypes,Integer pageIndex,Integer pageSize,final IHttpRequestListener<OnlineRegListRes> listener) {
		// This is the same endpoint pair as getConsultationListRes, but the response is parsed as
		// OnlineRegListRes and consTypes is passed straight through as a JSONArray, null included.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","101");
		BaseJSONObject json = new BaseJSONObject();
		json.put("pageNum",pageIndex);//分页页码
		json.put("pageSize",pageSize);//分页
		json.put("consTypes",consTypes);//咨询类型
		json.put("isInterceptMsg",true);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineRegListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取我的预约挂号详情接口
	 *
	 * @param context
	 * @param regId 挂号id
	 * @param listener
	 */
	public static void getOnlineRegDetailRes(Context context,long regId,final IHttpRequestTimeListener<OnlineRegRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","201");
		BaseJSONObject json = new BaseJSONObject();
		// Only exactly 0 is turned into null. A negative regId is sent as a number.
		if(regId == 0){
			json.put("regId",null);//挂号id
		}else{
			json.put("regId",regId);//挂号id
		}
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineRegRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取互联网排队人数
	 * @param context
	 * @param regId
	 * @param usId
	 * @param listener
	 */
	public static void getOnlineQueueCountRes(Context context, long regId, long usId,long patId, final IHttpRequestListener<OnlineQuqueCountRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","703");
		BaseJSONObject json = new BaseJSONObject();
		// Only negative ids become null here, so 0 is still sent as a real value. This differs
		// from the "<=0" rule used by the submit request.
		json.put("regId",regId<0?null:regId);//挂号id
		json.put("usId",usId<0?null:usId);//用户id
		json.put("patId",patId<0?null:patId);//就诊人id
		json.put("isInterceptMsg",true);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineQuqueCountRes.class,getBaseSecurityConfig());
	}

	/**
	 * 互联网发送文字
	 * @param context
	 * @param regId
	 * @param usId
	 * @param content
	 * @param listener
	 */
	public static void onlineSendTxtRes(Context context, long regId, long docId, long usId, long patId, String content,
			final IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","701");
		BaseJSONObject json = new BaseJSONObject();
		// The same rule applies as in the queue request: negative becomes null and zero is kept.
		// The response class is null below, so only the Boolean listener type describes the
		// result.
		json.put("docId",docId<0?null:docId);//医生id
		json.put("usId",usId<0?null:usId);//用户id
		json.put("patId",patId<0?null:patId);//就诊人id
		json.put("regId",regId<0?null:regId);//挂号id
		json.put("content",content);//文字内容
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), null,getBaseSecurityConfig());

	}

	/**
	 * 互联网发送图片
	 * @param context
	 * @param regId
	 * @param usId
	 * @param picImage
	 * @param listener
	 * @throws Exception
	 */
	public static void onlineSendPicRes(Context context, long regId, long docId, long usId, long patId, String picImage,
			final IHttpRequestListener<Boolean> listener) throws Exception {
		// The method declares throws Exception, but nothing in its body throws a checked
		// exception. Callers still have to catch it.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","700");
		BaseJSONObject json = new BaseJSONObject();
		json.put("docId",docId<0?null:docId);//医生id
		json.put("usId",usId<0?null:usId);//用户id
		json.put("patId",patId<0?null:patId);//就诊人id
		json.put("regId",regId<0?null:regId);//挂号id
		// An empty or null picture string is sent as JSON null rather than "".
		json.put("imgContent",TextUtils.isEmpty(picImage)?null:picImage);//Base64(图片)
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), null,getBaseSecurityConfig());

	}

	/**
	 * 获取互联网医生聊天消息分页
	 * @param context
	 * @param docId
	 * @param usId
	 * @param regId
	 * @param pageSize
	 * @param timestamps
	 * @param listener
	 */
	public static void getOnlineChatPageListRes(Context context, long docId, long usId, long patId, long regId, Integer pageSize, Date timestamps, String _id,
			final IHttpRequestListener<OnlineDocChatRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","702");
		BaseJSONObject json = new BaseJSONObject();
		json.put("docId",docId<0?null:docId);//医生id
		json.put("usId",usId<0?null:usId);//用户id
		json.put("patId",patId<0?null:patId);//就诊人id
		json.put("regId",regId<0?null:regId);//挂号id
		json.put("pageSize",pageSize);//分页数量
		// The Date is sent as epoch milliseconds, e.g. 1970-01-01T00:00:01Z gives 1000. A null
		// Date together with a null _id sends no paging anchor, which asks for the first page.
		json.put("timestamp",timestamps==null?null:timestamps.getTime());//上一页最后一行消息时间
		// _id pairs with timestamp as the position of the last message already held. Both should
		// come from the same message.
		json.put("_id",_id);//上一页最后一行消息id

		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineDocChatRes.class,getBaseSecurityConfig());

	}

    /**
     * 获取专家的登记资源列表
     *
     * @param context
     * @param hosId     医院id
     * @param schId     排班id
     * @param listener
     */
    public static void getNoSourceListRes(Context context, Long hosId, Long schId,String accessSchId,
			final IHttpRequestListener<DocNoSourceRes> listener) {
        // Unlike the other requests, hosId and schId are boxed and are put as given, so null stays
        // null and no id value is mapped to null.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "140");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId",hosId);
        params.put("schId",schId);
        params.put("accessSchId",accessSchId);

        CloudUtil.ajaxPost(url,params,getRestRequestHeader(true),context,new CommonCallBack(listener),DocNoSourceRes.class,getBaseSecurityConfig());
    }

    /**
     * 是否需要预约就诊人
     *
     * @param context
     * @param schId     号源id
     * @param docId 专家id
     * @param listener
     */
    public static void isRegOnlinetreatRes(Context context, Long schId, Long docId,Long patId,
			final IHttpRequestListener<OnlineIsneedRegRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "205");

        BaseJSONObject params = new BaseJSONObject();
        params.put("schId",schId);
        params.put("docId",docId);
        params.put("patId",patId);

        CloudUtil.ajaxPost(url,params,getRestRequestHeader(true),context,new CommonCallBack(listener),OnlineIsneedRegRes.class,getBaseSecurityConfig());
    }

    /**
     * No body is built. This overload of ajaxPost takes no JSON argument, and the raw response is
     * handed to the listener as a String.
     */
    public static void getCommonWordsRes(Context context, final IHttpRequestListener<String> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),"80190","704");
        CloudUtil.ajaxPost(url,getRestRequestHeader(true),context,new CommonCallBack(listener),String.class,getBaseSecurityConfig());
    }


    /**
	 * 提交疾病医疗闭环会诊服务
	 *
	 * @param context
	 * @param patId 就诊人id
	 * @param docId 医生id
	 * @param dcbId 服务包id
	 * @param patWords 病情描述
	 * @param terminalType 提交器械类型(1-iPhone；2-Android)
	 * @param listener
	 */
	public static void sumbitDiseaseConsultation(Context context, Long patId, Long docId, String dcbId, String patWords, Integer terminalType, IHttpRequestListener<OnlineConsIdRes> listener) {
        // terminalType is put as given. Per the doc, 2 marks Android, but no default is filled in
        // here.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),"80190","820");

        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("docId", docId);
        params.put("dcbId", dcbId);
        params.put("patWords", patWords);
        params.put("terminalType", terminalType);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineConsIdRes.class, getBaseSecurityConfig());
    }


	/**
	 * 疾病医疗闭环查询服务详情接口
	 *
	 * @param context
	 * @param consId 服务id
	 * @param listener
	 */
	public static void getOnlineConsultationDetailRes(Context context, long consId, final IHttpRequestTimeListener<OnlineRegRes> listener) {
		// A non-positive consId is sent as null. The result is parsed as OnlineRegRes, the same
		// type as the registration detail.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "850");
		BaseJSONObject json = new BaseJSONObject();
		if (consId <= 0) {
			json.put("consId", null);//服务id
		} else {
			json.put("consId", consId);//服务id
		}
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineRegRes.class, getBaseSecurityConfig());
	}

	/**
	 * 设置完成一次咨询
	 * @param context
	 * @param consId
	 * @param listener
     */
	public static void setTreatmentFinishedRes(Context context, long consId, IHttpRequestListener<Boolean> listener) {
		// This is the Boolean overload on the rest bus. The overload with consType and
		// consFinishType below targets a different endpoint and returns OnlineConsFinishRes.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190","860");

		BaseJSONObject json = new BaseJSONObject();
		if(consId <= 0){
			json.put("consId",null);//服务id
		}else{
			json.put("consId",consId);//服务id 确认就诊
		}
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener),Boolean.class,getBaseSecurityConfig());
	}

	/**
	 * 待缴费处方详情查询
	 * @param context
	 * @param prescriptionKey 处方key,从互联网就诊详情列表的settleList中获得
     * @param listener
     */
	public static void getUnpaidPrescriptionDetail(Context context,String prescriptionKey, final IHttpRequestListener<PrescriptionDrugDetailRes> listener){
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),"80190","870");
		BaseJSONObject json = new BaseJSONObject();
		json.put("prescriptionKey",prescriptionKey);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener),PrescriptionDrugDetailRes.class,getBaseSecurityConfig());
	}


    /**
     * 创建咨询订单，有上传图片时一并提交
     *
     * @param patId      患者id
     * @param consType   咨询类型
     * @param patWords   描述内容
     * @param uploadPics 上传图片
     * @param docId      医生id 可选，消息中心创建订单会填入，其他订单为null
     * @param sheetType  外键类型
     * @param sheetId    外键编码
     * @param rprId      报告打开方式
     * @param allowShowEmr      是否显示emr数据
     */
    public static void createConsBizTypeOrderRes(Context context, Long patId, String consType, final String patWords, List<String> uploadPics,Long hosId, Long docId, Integer sheetType, String sheetId, Long rprId,Long dcbsId,String allowShowEmr, final IHttpRequestListener<ConsultationOrderRes> listener) {
		// docId, sheetType, sheetId, rprId, dcbsId and allowShowEmr are put unchecked. A null
		// value stays null in the body.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","100");
		BaseJSONObject json = new BaseJSONObject();
		json.put("patId",patId);
        json.put("hosId", hosId);
		json.put("consType",consType);
		json.put("patWords", patWords);
		// The picture list is copied item by item into a JSONArray. A null or empty list leaves
		// out the uploadPics key entirely instead of sending [].
		if (uploadPics != null && uploadPics.size() > 0) {
			JSONArray uploadPicArr = new JSONArray();
			for (int i = 0; i < uploadPics.size(); i++) {
				uploadPicArr.put(uploadPics.get(i));
			}
			json.put("uploadPics",uploadPicArr);
		}
		json.put("docId", docId);
		json.put("sheetType",sheetType);
        json.put("sheetId",sheetId);
        json.put("rprId",rprId);
        json.put("dcbsId",dcbsId);
        json.put("allowShowEmr",allowShowEmr);
		// A fixed version of 20 is sent with every order, whatever the caller passes.
		json.put("version",20);
		CloudUtil.ajaxPost(url,json,getRestRequestHeader(true),context,new CommonCallBack(listener),ConsultationOrderRes.class,getBaseSecurityConfig());

	}

    /**
     * 获取在线咨询列表
     *
     * @param consTypes:咨询类型（1-图文、2-电话、3-视频）
     * @param pageNum:  页码
     * @param pageSize: 分页大小
     */
    public static void getConsultationListRes(Context context, List<String> consTypes, Integer pageNum, Integer pageSize,final IHttpRequestListener<ConsultationListRes> listener ) {

        // A null or empty consTypes list leaves the key out, so the filter is simply not sent.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","101");
        BaseJSONObject json = new BaseJSONObject();

        // Items are copied in list order as strings, e.g. ["1","3"].
        if (consTypes != null && consTypes.size()>0){
			JSONArray consTypesArr = new JSONArray();
			for (int i = 0; i < consTypes.size(); i++) {
				consTypesArr.put(consTypes.get(i));
			}
			json.put("consTypes",consTypesArr);
        }
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true),context, new CommonCallBack(listener), ConsultationListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 获取某一个在线咨询的信息详情
	 *
	 * @param consId:咨询id
	 */
	public static void getConsultationByIdRes(Context context, Long consId, String consType, final IHttpRequestTimeListener<ConsultationDetailRes> listener) {
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","102");
		BaseJSONObject json = new BaseJSONObject();
		json.put("consId", consId);
        json.put("consType", consType);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context,new CommonCallBack(listener), ConsultationDetailRes.class,getBaseSecurityConfig());
	}

	/**
	 * @param consId      咨询id
	 * @param consType    咨询类型
	 * @param likeType 1:喜欢，-1：取消喜欢
	 * @param listener
	 */
	public static void supportOrCancleConsultation(Context context,Long consId,String consType, int likeType, final IHttpRequestListener<Boolean> listener) {
		// likeType is sent unchecked. Per the doc only 1 and -1 are meaningful. The response class
		// is null here as well.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","103");
		BaseJSONObject params = new BaseJSONObject();
		params.put("consId",consId);
		params.put("consType",consType);
		params.put("likeType",likeType);

		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),null,getBaseSecurityConfig());
	}

	/**
	 * 设置完成一次咨询(第一次调用setTreatmentFinishedRes返回waitFinish,再次调用传finsh)
	 * @param context
	 * @param consId
	 * @param consFinishType
	 * @param listener
	 */
	public static void setTreatmentFinishedRes(Context context, long consId,String consType, String consFinishType, IHttpRequestListener<OnlineConsFinishRes> listener) {
		// This is a two-step finish. The doc says the first call yields waitFinish, and the caller
		// then calls again with the finish type. consFinishType is sent as given, so the caller
		// owns that sequence.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","104");

		BaseJSONObject json = new BaseJSONObject();
		// A non-positive consId becomes null, as in the rest-bus overload.
		if(consId <= 0){
			json.put("consId",null);//服务id
		}else{
			json.put("consId",consId);//服务id 确认就诊
		}
		json.put("consType",consType);//咨询类型
		json.put("consFinishType",consFinishType);//咨询结束类型
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener),OnlineConsFinishRes.class,getBaseSecurityConfig());
	}
	/**
	 * 生成分诊单订单
	 * @param context
	 * @param consType  咨询类型1-图文 2-电话 3-视频
	 * @param docId 专家ID，可null
	 * @param oriConsId 分诊对应原有订单ID
	 * @param triageId  原有分诊单ID
	 * @param listener
     */
	public static void createTriageOrderRes(Context context, String consType, Long docId, Long oriConsId,Long triageId, IHttpRequestListener<ConsultationDetailRes> listener) {
		// docId may be null and is then sent as JSON null. The doc allows this.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","105");

		BaseJSONObject json = new BaseJSONObject();

		json.put("consType",consType);
		json.put("docId",docId);
		json.put("oriConsId",oriConsId);
		json.put("triageId",triageId);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener),ConsultationDetailRes.class,getBaseSecurityConfig());
	}

	/**
	 * 给医生发送信息(告诉医生接诊并继续咨询)
	 * @param context
	 * @param consId
	 * @param consType
	 * @param listener
     */
	public static void sendDescRes(Context context, Long consId, String consType, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","106");

		BaseJSONObject json = new BaseJSONObject();

		json.put("consId",consId);
		json.put("consType",consType);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener),Boolean.class,getBaseSecurityConfig());
	}

	/**
	 * 获取有专科服务的专家列表
	 * @param context
	 * @param hosId		医院id
	 * @param conSectId1          专科id
	 * @param conSectId2          专科id<p>
	 *                            不送将查询全部专家列表
	 * @param conSectIds          专科id列表，优先级高于conSectId1，conSectId2，可不传<p>
	 *                            可以同时查询一个或多个专科ID，如["415","402","416"]
	 * @param reportType          反向参数，可空【反向参数：负责该医院报告或会诊报告，可以空表示所有】<p>
	 *                            负责该单据数据解读和会诊数据
	 * @param filteStopedBiz      是否过滤停用单据<p>
	 *                            true：过滤停用单据的专家列表<p>
	 *                            false：不过滤，获取所有数据
	 * @param pageSize Integer
	 * @param pageNum Integer
	 * @param listener
	 */
	public static void getConsultDoclistRes(Context context,Long hosId, Long conSectId1, Long conSectId2, JSONArray conSectIds,
											String reportType, Boolean filteStopedBiz, Integer pageSize, Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
		// The URL comes from the public rest bus. conSectIds is put as a JSONArray and, per the
		// doc, takes precedence over conSectId1 and conSectId2 on the server.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","107");
		BaseJSONObject json = new BaseJSONObject();
		json.put("hosId",hosId);//医院id
		json.put("conSectId1",conSectId1);//专科id
		json.put("conSectId2",conSectId2);//专科id
		json.put("conSectIds",conSectIds);
		json.put("reportType",reportType);//反向参数，可空【反向参数：负责该医院报告或会诊报告，可以空表示所有】<p>负责该单据数据解读和会诊数据
		json.put("filteStopedBiz",filteStopedBiz);
		json.put("pageSize", pageSize);//分页大小
		json.put("pageNum", pageNum);//分页页号（1为起始页）
		// As above, nothing is posted and the listener is never called when the URL is null.
		if (url != null)
			CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineDocPageListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取可解读该条报告的专家列表
	 * @param context
	 * @param sheetType
	 * @param sheetId
	 * @param sheetHosId
	 * @param patId
	 * @param pageSize
	 * @param pageNum
	 * @param listener
	 */
	public static void getInterpretReportDoclistRes(Context context, Integer sheetType, String sheetId, Long sheetHosId,Long patId,
													Integer pageSize, Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
		// This uses the same endpoint pair as getConsultDoclistRes but filters by report sheet
		// instead of by section. filteStopedBiz is always true here, and no section keys are sent.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","107");
		BaseJSONObject json = new BaseJSONObject();
		json.put("sheetType",sheetType);
		json.put("sheetId",sheetId);
		json.put("patId",patId);
		json.put("sheetHosId",sheetHosId);
		json.put("filteStopedBiz",true);
		json.put("pageSize", pageSize);//分页大小
		json.put("pageNum", pageNum);//分页页号（1为起始页）
		if (url != null)
			CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlineDocPageListRes.class, getBaseSecurityConfig());
	}
	/**
	 * Only docId is sent, and it may be null. The result is parsed into DocConsBizRes.
	 */
	public static void requestConsBizs(Context context, Long docId, final IHttpRequestListener<DocConsBizRes> listener) {
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","108");
		BaseJSONObject params = new BaseJSONObject();
		params.put("docId",docId);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), DocConsBizRes.class,getBaseSecurityConfig());
	}
}
