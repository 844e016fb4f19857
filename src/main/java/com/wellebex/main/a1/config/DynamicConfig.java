/*
 * Fetches the voice verification caller number from the server and stores the first result's phone
 * number in shared preferences. The key is joined from the channel, module and key constants.
 */
package com.wellebex.main.a1.config;

import android.content.Context;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.contants.DynamicConfigConstants;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.system.VoicePhoneRes;

import java.util.List;

/**
 * 动态配置：从服务器取回配置项，以 DynamicConfigUtil 读取所用的键
 * “dynamicConfig_通道类型_模块_键” 存入本地
 */
public class DynamicConfig {

	private Context context;

	public DynamicConfig(Context context) {
		this.context = context;
	}

	/**
	 * 更新动态配置(语音验证码来电号码)
	 */
	public void updateDynamicConfig() {
		MenuRequestManager.getVoicePhoneRes(context, new IHttpRequestListener<VoicePhoneRes>() {
			@Override
			public void onSuccess(VoicePhoneRes data, List<VoicePhoneRes> dataList, String html) {
				// A null or empty list leaves the stored value unchanged.
				if (!Handler_Verify.isListTNull(dataList)) {
					SharedPreferencesUtil.setData("dynamicConfig_" + DynamicConfigConstants.CHANNEL_PHONE_HINT + "_"
							+ DynamicConfigConstants.MODULE_PHONE_OTHER + "_"
							+ DynamicConfigConstants.KEY_MSG_VOICE_VERIFICATION_PHONE, dataList.get(0).getPhoneNo());
				}
			}

			// Failures are ignored, so the last saved number stays in place.
			@Override
			public void onFail(String kind, String msg) {
			}
		});
	}
}
