/*
 * A short-lived started service that sends collected analytics logs to the server in one POST. It
 * takes all pending logs from HsAnalyticsManager and wraps them in a JSON array under the key
 * logs. On success it just stops; on failure it gives the logs back so that a later run retries
 * them. It stops at once when there is nothing to send.
 */
package com.wellebex.bridge.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

import java.util.List;

/**
 * 上传统计日志的服务：取走收集的日志发给服务端，失败时放回等下次上传，完成后停止
 */
public class AnalyticsUploadService extends Service {

	/**
	 * 启动服务上传统计日志
	 */
	public static void runAnalyticsUploadService(Context context) {
		context.startService(new Intent(context, AnalyticsUploadService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// takeLogs hands this run the pending logs; the list is captured final so the failure
		// callback can return the same entries.
		final List<String> logs = HsAnalyticsManager.getInstance().takeLogs();
		if (logs.isEmpty()) {
			// stopSelf with this start id stops the service only if no newer start has arrived.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		JSONArray logArray = new JSONArray();
		for (String log : logs) {
			logArray.put(log);
		}
		BaseJSONObject param = new BaseJSONObject();
		param.put("logs", logArray);
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "120");
		CloudUtil.ajaxPost(url, param, BaseRequestManager.getRestRequestHeader(true), this,
				new CommonCallBack<Boolean>(new IHttpRequestListener<Boolean>() {
					@Override
					public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
						stopSelf(startId);
					}

					@Override
					public void onFail(String kind, String msg) {
						// Returning the logs on failure keeps them for the next upload run.
						HsAnalyticsManager.getInstance().restoreLogs(logs);
						stopSelf(startId);
					}
				}), Boolean.class, BaseRequestManager.getBaseSecurityConfig());
		// Not sticky: if the process is killed, the service is not restarted with this request.
		return START_NOT_STICKY;
	}
}
