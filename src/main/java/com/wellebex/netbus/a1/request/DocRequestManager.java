/*
 * Wraps doctor-related server operations as static methods. Each method builds a REST URL, fills a
 * BaseJSONObject with its arguments and posts it through CloudUtil.ajaxPost. Every post uses the
 * request header and security config from BaseRequestManager. Results arrive later at the caller's
 * IHttpRequestListener through CommonCallBack, parsed into the response class passed with the
 * post. The class holds no state, so the methods are independent and can be called in any order.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocAttentionListRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocIntroRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.doctor.DocNoticeRes;
import com.wellebex.netbus.a1.response.doctor.DocRegistrableNoticeRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.hospital.HosDocFollowRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.register.RegRecentlyDocRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 医生请求类
 * 
 */
public class DocRequestManager extends BaseRequestManager {
	
	/**
	 * 获取医生(预约挂号)详细信息
	 * 
	 * @param ctx
	 * @param docId
	 * @param listener
	 */
	public static void getDocDetailsRes(Context ctx, Long docId, IHttpRequestListener<DocDetailRes> listener) {
		// Every method in this class builds its URL from WellebexServerManager.getWellebexHosId(), a
		// module code and an operation code. The pair ("80050", "401") picks this operation, and
		// moving a code to another method swaps which server call runs.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050", "401");
		// The body keys must match what the server expects for this operation. docId is a boxed
		// Long here, unlike the primitive long in getDocIntroRes.
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		// The method returns as soon as the post is issued. The parsed DocDetailRes reaches the
		// listener later through CommonCallBack, not as a return value.
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocDetailRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获得医生(自由人)简介
	 * 
	 * @param ctx
	 * @param docId
	 * @param listener
	 */
	public static void getDocIntroRes(Context ctx, long docId, IHttpRequestListener<DocIntroRes> listener) {
		// Same module as the detail call but operation "402", and a different response type. docId
		// is a primitive long here, so callers cannot pass null.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050", "402");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocIntroRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获得医生(自由人)问诊（图文、电话）
	 * 
	 * @param ctx
	 * @param docId
	 * @param listener
	 */
	public static void getDocClinicRes(Context ctx, long docId, Integer sortType,
			IHttpRequestListener<DocClinicRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050", "300");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		// sortType is posted as the boxed Integer the caller gives, next to the primitive docId.
		bizContentJSON.put("sortType", sortType);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocClinicRes.class, getBaseSecurityConfig());
	}

	/**
	 * 关注医生
	 * 
	 * @param ctx
	 * @param docId
	 *            医生ID
	 * @param listener
	 */
	public static void getFollowDocRes(Context ctx, long hosId, String hosName, long docId,
			IHttpRequestListener<Boolean> listener) {
		// Operations "500", "501" and "502" cover follow, unfollow and follow-status for a doctor.
		// Only the follow call sends hospital fields.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050", "500");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		bizContentJSON.put("hosId", hosId);
		bizContentJSON.put("hosName", hosName);
		// No response class is passed, unlike most methods here, even though the listener is typed
		// Boolean.
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), null, getBaseSecurityConfig());
	}

	/**
	 * 取消关注医生
	 * 
	 * @param ctx
	 * @param docId
	 *            医生ID
	 * @param listener
	 */
	public static void getUnFollowDocRes(Context ctx, long docId, IHttpRequestListener<Boolean> listener) {
		// Unlike the follow call, this one sends only docId, without hosId or hosName.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050",
				"501");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), null, getBaseSecurityConfig());
	}

	/**
	 * 通过医生id获取是否有关注
	 * 
	 * @param ctx
	 * @param docId
	 * @param listener
	 */
	public static void getFollowStatusRes(Context ctx, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
		// Returns the follow state for a single docId as a HosDocFollowRes.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050",
				"502");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), HosDocFollowRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取关注医生
	 * 
	 * @param ctx
	 * @param pageIndex
	 * @param pageSize
	 * @param listener
	 */
	public static void getFollowDocListRes(Context ctx, int pageIndex, int pageSize,
			IHttpRequestListener<DocAttentionListRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050",
				"503");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		// This list pages with the keys pageIndex and pageSize, while getClinicDocSchRes and
		// getDocNoticeListRes use pageNum.
		bizContentJSON.put("pageIndex", pageIndex);
		bizContentJSON.put("pageSize", pageSize);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocAttentionListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获得医生排班列表
	 * 
	 * @param ctx
	 * @param listener
	 */
	public static void getClinicDocSchRes(Context ctx, Long yunSectId, Long hosId, Long deptId, Long docId,
			String schDate, JSONArray schDates, Integer todaySch, Integer accessNewSch, Integer pageSize,
			Integer pageNum, IHttpRequestListener<DocClinicSchListRes> listener) {
		// Schedule and source-number calls use module "80060" rather than the "80050" used by most
		// doctor calls.
		String schUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80060", "110");

		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("yunSectId", yunSectId);
		bizContentJSON.put("hosId", hosId);
		bizContentJSON.put("deptId", deptId);
		bizContentJSON.put("docId", docId);
		// Both a single schDate string and a schDates array are posted. Each is sent as given, so
		// the caller decides which one to fill.
		bizContentJSON.put("schDate", schDate);
		bizContentJSON.put("schDates", schDates);
		bizContentJSON.put("todaySch", todaySch);
		bizContentJSON.put("accessNewSch", accessNewSch);
		bizContentJSON.put("pageSize", pageSize);
		bizContentJSON.put("pageNum", pageNum);
		CloudUtil.ajaxPost(schUrl, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocClinicSchListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获得号源列表
	 * 
	 * @param ctx
	 * @param hosId
	 *            医院id
	 * @param schId
	 *            排班id
	 * @param accessSchId
	 *            排版凭证
	 * @param listener
	 */
	public static void getNoSourceListRes(Context ctx, Long hosId, Long schId, String accessSchId,
			IHttpRequestListener<DocNoSourceRes> listener) {
		// Same "80060" module as the schedule list, operation "130". hosId, schId and accessSchId
		// are posted together as one body.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80060", "130");
		BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("schId", schId);
		params.put("accessSchId", accessSchId);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocNoSourceRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取最近就诊医生
	 */
	public static void requestRecentlyDoctors(Context ctx, Integer busType,
			IHttpRequestListener<RegRecentlyDocRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050", "406");
		BaseJSONObject params = new BaseJSONObject();
		// usId is read from the WellebexUserManager singleton at call time. When it is null, the
		// usId key is left out of the body instead of being sent.
		String usId = WellebexUserManager.getInstance().getUsId();
		if (usId != null) {
			// The string id is sent as a number, so "123" becomes 123L. A non-numeric value such
			// as "abc" throws NumberFormatException before any request goes out.
			params.put("usId", Long.parseLong(usId));
		}
		// The busType argument is posted under the key businessType.
		params.put("businessType", busType);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), RegRecentlyDocRes.class, getBaseSecurityConfig());
	}

	/**
	 * 查询科室下的子科室
	 */

	public static void requestOfficeList(Context ctx, Long hosId, Long hosDistId, String hosDeptType,
			IHttpRequestListener<HosOfficeChildRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050",
				"302");
		// hosDeptType is posted as a String, while both ids are Long.
		BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("hosDistId", hosDistId);
		params.put("hosDeptType", hosDeptType);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), HosOfficeChildRes.class, getBaseSecurityConfig());
	}

	/**
	 * 查询医生特需排班
	 */
	public static void requestDoctorSpecialSchedule(Context ctx, Long hasShift, Long deptId,
			IHttpRequestListener<DocSpecialScheduleRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050",
				"407");
		BaseJSONObject params = new BaseJSONObject();
		// hasShift is a Long, not a boolean, and is posted unchanged beside deptId.
		params.put("hasShift", hasShift);
		params.put("deptId", deptId);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocSpecialScheduleRes.class, getBaseSecurityConfig());
	}

	/**
	 * 新版本：获取医生(预约挂号)详细信息
	 * 
	 * @param ctx
	 * @param docId
	 * @param listener
	 */
	public static void getNewDocDetailsRes(Context ctx, Long docId, IHttpRequestListener<DoctorDetailRes> listener) {
		// Operation "408" returns DoctorDetailRes, while the older detail call with "401" returns
		// DocDetailRes. Both send the same docId body.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80050",
				"408");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("docId", docId);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DoctorDetailRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取排班是否可通知（排班通知状态）
	 * 
	 * @param ctx
	 * @param docId
	 * @param deptId
	 * @param listener
	 */
	public static void getRegistrableNoticeState(Context ctx, Long docId, Long deptId,
			IHttpRequestListener<DocRegistrableNoticeRes> listener) {
		// Reads the notice state for a doctor and department pair. The setter below uses the same
		// module and the same response type.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80060", "140");
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("deptId", deptId);
		bizContentJSON.put("docId", docId);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocRegistrableNoticeRes.class, getBaseSecurityConfig());
	}

	/**
	 * 设置排班是否可通知（排班通知设置）
	 * 
	 * @param ctx
	 * @param flag
	 *            true为开启通知，false为关闭通知
	 * @param docId
	 * @param deptId
	 * @param listener
	 */
	public static void setRegistrableNoticeState(Context ctx, boolean flag, Long docId, Long deptId, Long usdId,
			IHttpRequestListener<DocRegistrableNoticeRes> listener) {
		String url;
		// flag only picks the operation: true posts to "150" and false to "160". The body and
		// response type are identical either way, so the URL alone decides whether notices are
		// switched on or off.
		if (flag) {
			url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
					"80060",
					"150");
		} else {
			url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
					"80060",
					"160");
		}
		BaseJSONObject bizContentJSON = new BaseJSONObject();
		bizContentJSON.put("deptId", deptId);
		bizContentJSON.put("docId", docId);
		// Only the setter sends usdId; the read call posts just deptId and docId.
		bizContentJSON.put("usdId", usdId);
		CloudUtil.ajaxPost(url, bizContentJSON, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocRegistrableNoticeRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获得医生通知列表
	 * 
	 * @param ctx
	 * @param docId
	 * @param pageSize
	 * @param pageNum
	 * @param listener
	 */
	public static void getDocNoticeListRes(Context ctx, Long docId, Integer pageSize, Integer pageNum,
			IHttpRequestListener<DocNoticeRes> listener) {
		// The only method in this class that uses getPublicRestBusUrl, with module "90280". It
		// still sends the same header and security config as the others.
		String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"90280",
				"102");
		BaseJSONObject params = new BaseJSONObject();
		params.put("docId", docId);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageNum);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocNoticeRes.class, getBaseSecurityConfig());
	}
}
