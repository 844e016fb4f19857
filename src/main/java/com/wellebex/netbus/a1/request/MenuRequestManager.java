/*
 * Four calls: hotline lookup, voice-code caller number, upgrade check and feedback submission.
 * Each posts to a URL built from business module and sub-code constants and delivers through a
 * CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.contants.BusinessModuleContants;
import com.wellebex.netbus.a1.contants.DynamicConfigConstants;
import com.wellebex.netbus.a1.contants.SubCodeConstants;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.a1.response.system.VoicePhoneRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 菜单（设置、热线、升级、意见反馈）接口Manager
 */
public class MenuRequestManager extends BaseRequestManager {

	/**
	 * 查询客服热线
	 */
	public static void getCallPhoneListRes(Context context, IHttpRequestListener<CallPhoneMsgRes> listener) {
		// Module BUS_80020 serves the hotline, upgrade and feedback calls, and the sub-codes 101,
		// 102 and 103 tell them apart.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80020, SubCodeConstants.SUB_CODE_101);
		// Uses the overload with no parameter object, since the hotline query needs no input.
		CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack<CallPhoneMsgRes>(listener), CallPhoneMsgRes.class, getBaseSecurityConfig());
	}

	/**
	 * 查询语音验证码来电号码
	 */
	public static void getVoicePhoneRes(Context context, IHttpRequestListener<VoicePhoneRes> listener) {
		// A different business module from the other three calls: BUS_80250 with sub-code 100.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80250, SubCodeConstants.SUB_CODE_100);
		BaseJSONObject param = new BaseJSONObject();
		// Channel, module and key are the same triple that DynamicConfigUtil.getSysConfig uses to
		// read a stored config entry; here the triple is sent in the request.
		param.put("channel", DynamicConfigConstants.CHANNEL_PHONE_HINT);
		param.put("module", DynamicConfigConstants.MODULE_PHONE_OTHER);
		param.put("key", DynamicConfigConstants.KEY_MSG_VOICE_VERIFICATION_PHONE);
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<VoicePhoneRes>(listener), VoicePhoneRes.class, getBaseSecurityConfig());
	}

	/**
	 * 查询版本升级信息
	 *
	 * @param curUpVersion     当前版本号
	 * @param pathType         渠道
	 * @param isAppNativeBegin 是否为应用自行发起（登录失效时不打开登录页）
	 */
	public static void getUpgardeInfoRes(Context context, String curUpVersion, String pathType, boolean isAppNativeBegin,
			IHttpRequestListener<UpgradeMsgRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80020, SubCodeConstants.SUB_CODE_102);
		BaseJSONObject param = new BaseJSONObject();
		param.put("curVersion", curUpVersion);
		param.put("pathType", pathType);
		// The flag is added only when true, so a false value leaves the key out of the body
		// entirely rather than sending false.
		if (isAppNativeBegin) {
			param.put("isAppNativeBegin", isAppNativeBegin);
		}
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<UpgradeMsgRes>(listener), UpgradeMsgRes.class, getBaseSecurityConfig());
	}

	/**
	 * 提交意见反馈
	 */
	public static void submitFeedbackInfo(Context context, String content, String phoneNo, IHttpRequestListener<Boolean> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BusinessModuleContants.BUS_80020, SubCodeConstants.SUB_CODE_103);
		BaseJSONObject param = new BaseJSONObject();
		param.put("content", content);
		// phoneNo is sent as given; no format check happens here.
		param.put("phoneNo", phoneNo);
		// Result data is parsed as a Boolean.
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener), Boolean.class, getBaseSecurityConfig());
	}
}
