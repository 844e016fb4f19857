/*
 * Assembles one condition-description submission (text plus comma-joined file ids and picture
 * URLs), posts it through CloudUtil and returns the result as PatientReadmediscRes.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.patientreadme.PatientReadmediscRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 患者病情描述（挂号、在线诊疗、在线咨询时提交给医生的描述文字和图片）
 */
public class PatientReadmeRequestManager extends BaseRequestManager {

	/**
	 * 提交病情描述，返回病情描述ID
	 *
	 * @param context
	 * @param patId     就诊人id
	 * @param regId     挂号id
	 * @param pwId      已有的病情描述id（修改时）
	 * @param patWords  描述文字
	 * @param fileIds   文件id，多个以逗号分隔
	 * @param picUrls   图片地址，多个以逗号分隔
	 * @param readmeType 描述类型，见BridgeContants.PatientReadmeType
	 * @param listener
	 */
	public static void getPatientReadmeDesRes(Context context, Long patId, Long regId, Long pwId, String patWords,
			String fileIds, String picUrls, int readmeType, IHttpRequestListener<PatientReadmediscRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "206");
		BaseJSONObject json = new BaseJSONObject();
		// Ids are boxed Longs put without checks, so null values are passed to put() unchanged.
		json.put("patId", patId);
		json.put("regId", regId);
		json.put("pwId", pwId);
		json.put("patWords", patWords);
		// fileIds and picUrls are already joined strings; this method does not split or validate
		// them.
		json.put("fileIds", fileIds);
		json.put("picUrls", picUrls);
		// readmeType is a primitive int, so unlike the ids it can never be null.
		json.put("readmeType", readmeType);
		CloudUtil.ajaxPost(url, json, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientReadmediscRes.class, getBaseSecurityConfig());
	}
}
