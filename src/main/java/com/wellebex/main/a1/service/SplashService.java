/*
 * Background service started from the splash screen that fetches two non-critical settings once,
 * when it is created: the online consultation switch, cached in shared preferences, and the
 * hotline list, saved through HotlineUtil. Both requests run side by side. Each callback, on
 * success or failure, sets its own done flag and calls stopService, so the service stops itself
 * only after both have answered, in either order. Neither request is retried.
 */
package com.wellebex.main.a1.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.List;

/**
 * 启动界面加载一些额外的信息，一些信息不重要，放到后台请求，即使错误没有影响，因此不需要重试，且请求网络超时时间也由外部指定；同时这些信息
 * 请求都完成后，Service会自动stopSelf()
 *
 */
public class SplashService extends Service {
	
	private Context mContext;
	
	private boolean onlineConsOver = false;

	private boolean hotlineOver = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		Ioc.getIoc().getLogger().d("SplashService onCreate");
		super.onCreate();
		mContext = getApplicationContext();
		loadExtraInfo();
	}

	private void loadExtraInfo() {
		loadOnlineConsultation();//在线咨询
		requestHotline();//联系我们
	}

	/**
	 * 缓存此开关是为了用户可以离线操作，只需要请求到数据保存到本地即可
	 */
	private void loadOnlineConsultation() {
		SystemRequestManager.getAppParamsRes(mContext, 0L,
				"OLT", "isEnableOltCons"
				, 2, new IHttpRequestTimeListener<AppParamsRes>() {
			@Override
			public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String htmlResultStr, String rspMsg,
					String nowTime) {
				// Defaults to enabled: an empty list stores "1", and any value other than "0" is
				// normalised to "1", so only an explicit "0" turns the feature off.
				String status = "1";
				if (!Handler_Verify.isListTNull(dataList)) {
					//取出默认开关值0:关闭,1:开启;
					status = dataList.get(0).getValue();
					if (!"0".equals(status)) {
						status = "1";
					}
				}
				//此数据key全局独有，不需要区分用户，只需要区分环境
				String evKey = "isEnableOltCons" + WellebexServerManager.getWellebexHosId();
				// Example: if the hospital id is 12, the key is isEnableOltCons12. A failed
				// request writes nothing, so the last cached value stays in use.
				SharedPreferencesUtil.setData(evKey, status);

				onlineConsOver = true;
				stopService();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				onlineConsOver = true;
				stopService();
			}
		});
	}

	/**
	 * 获取热线电话并存储。
	 */
	public void requestHotline() {
		MenuRequestManager.getCallPhoneListRes(this, new IHttpRequestListener<CallPhoneMsgRes>() {
			@Override
			public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
				HotlineUtil.saveHotlineToFile(data);
				hotlineOver = true;
				stopService();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				hotlineOver = true;
				stopService();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The fetches start in onCreate, so further start commands on a running service fetch
		// nothing again, and the system does not recreate the service if it is killed.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void stopService() {
		// The first request to finish sees only one flag set and returns without stopping.
		if(onlineConsOver && hotlineOver){
			stopSelf();
		}
	}
}
