/*
 * Sends the given coordinates and receives nearby hospital districts through CloudUtil.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 导诊接口
 */
public class IguideRequestManager extends BaseRequestManager {

	/**
	 * 离定位最近的医院院区(由近及远)
	 *
	 * @param ctx       上下文
	 * @param latitude  纬度
	 * @param longitude 经度
	 */
	public static void requestNearbyHosDistrict(Context ctx, Double latitude, Double longitude,
			IHttpRequestListener<HosDistrictRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80310", "101");
		BaseJSONObject params = new BaseJSONObject();
		// Latitude and longitude are boxed Doubles put without a null check, so null values are
		// passed to put() unchanged.
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// Headers come from getRestRequestHeader(true); the result class HosDistrictRes selects
		// how the data is parsed.
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), HosDistrictRes.class, getBaseSecurityConfig());
	}
}
