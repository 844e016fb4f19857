/*
 * Sends each request as a JSON POST on a pooled thread and posts the parsed response to the main
 * thread. Each call is recorded per Context before it starts. On the main thread finish() removes
 * that record, and only a call that was still recorded reaches deliver(), so cancelRequest()
 * suppresses callbacks without stopping connections. The parser and the session manager are each
 * built once, by reflection, from class names held in string resources.
 */
package com.wellebex.net.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.abs.manager.HttpManager;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.R;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpURLConnection实现的网络请求管理器：请求在线程池中执行，响应由wellebex_app_json_parser指定的解析器解析，
 * 回到主线程后先交给wellebex_app_session_manager指定的会话管理器，再交给回调
 */
public class WellebexHttpManager extends HttpManager {

	private static final int CONNECT_TIMEOUT = 15000;

	/**
	 * Milliseconds; a read that stalls for 30 s throws, and execute() turns that into a
	 * network-failure response.
	 */
	private static final int READ_TIMEOUT = 30000;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 按发起请求的context记录未完成的请求
	 */
	private final Map<Context, List<Call>> calls = new HashMap<Context, List<Call>>();

	private JsonParser jsonParser;

	private SessionManager sessionManager;

	@Override
	public void request(RequestEntity req, Context context, IHttpResponseListener callBack,
			DataSecurityFactory dataSecurityExecutor) {
		// The call is recorded before it is submitted so that finish() can find it when the result
		// arrives; an unrecorded call would be treated as cancelled.
		Call call = new Call(req, context, callBack, dataSecurityExecutor);
		synchronized (calls) {
			List<Call> list = calls.get(context);
			if (list == null) {
				list = new ArrayList<Call>();
				calls.put(context, list);
			}
			list.add(call);
		}
		executor.execute(call);
	}

	/**
	 * Calls that are already running still complete their network work, but finish() then returns
	 * false and no callback fires.
	 */
	@Override
	public void cancelRequest(Context context) {
		synchronized (calls) {
			calls.remove(context);
		}
	}

	/**
	 * 请求结束时移出记录，返回false表示已被取消
	 */
	private boolean finish(Call call) {
		synchronized (calls) {
			List<Call> list = calls.get(call.context);
			// Call keeps Object equality, so this removes the exact instance; a missing list or
			// entry means the call was cancelled.
			if (list == null || !list.remove(call)) {
				return false;
			}
			if (list.isEmpty()) {
				calls.remove(call.context);
			}
			return true;
		}
	}

	/**
	 * Synchronized so that concurrent first uses build only one parser; a reflection failure
	 * throws into execute() and yields a failed response.
	 */
	private synchronized JsonParser getJsonParser() throws Exception {
		if (jsonParser == null) {
			jsonParser = (JsonParser) Class.forName(getApplication().getString(R.string.wellebex_app_json_parser)).newInstance();
		}
		return jsonParser;
	}

	/**
	 * A failure while building it is logged in deliver(), and the response still reaches the
	 * callback.
	 */
	private synchronized SessionManager getSessionManager() throws Exception {
		if (sessionManager == null) {
			sessionManager = (SessionManager) Class.forName(getApplication().getString(R.string.wellebex_app_session_manager)).newInstance();
		}
		return sessionManager;
	}

	private Application getApplication() {
		return Ioc.getIoc().getApplication();
	}

	/**
	 * 发送请求并解析响应（后台线程）
	 */
	private ResponseEntity execute(Call call) {
		RequestEntity req = call.req;
		// These fields are filled before connecting so that even a failure response identifies its
		// request.
		ResponseEntity res = new ResponseEntity();
		res.setUrl(req.getUrl());
		res.setJsonData(req.getJsonData());
		res.setContext(call.context);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			// Caller headers are set after Content-Type, so a caller header with that name
			// replaces the default; entries with null values are skipped.
			if (req.getHeader() != null) {
				for (Map.Entry<String, String> entry : req.getHeader().entrySet()) {
					if (entry.getValue() != null) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			String body = req.getJsonData() == null ? "{}" : req.getJsonData().toString();
			OutputStream out = conn.getOutputStream();
			out.write(call.dataSecurityExecutor.encrypt(body).getBytes("UTF-8"));
			out.close();
			// A status such as 500 is thrown so that it takes the same failure path as a lost
			// connection.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// If the parser throws after this line, the raw result stays set while the status
			// becomes failure.
			res.setResult(call.dataSecurityExecutor.decrypt(read(conn.getInputStream())));
			getJsonParser().parse(res, req.getResClass());
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			res.setNetStatus(ResponseEntity.ResponseStatus.RES_FAIL);
			res.setKind("-1");
			res.setMessage(getApplication().getString(R.string.hundusn_app_net_error_toast));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return res;
	}

	/**
	 * 会话处理后交给回调（主线程）
	 */
	private void deliver(Call call, ResponseEntity res) {
		try {
			SessionManager manager = getSessionManager();
			// A type of 0 means no session work is needed; if operation() returns true, the
			// session manager has taken over and the listener never sees this response.
			int operaType = manager.needOperation(res);
			if (operaType != 0 && manager.operation(res, call.callBack, call.req, call.dataSecurityExecutor, operaType)) {
				return;
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		if (call.callBack != null) {
			call.callBack.onResponse(res);
		}
	}

	/**
	 * The body is decoded once, after all bytes are read, so multi-byte UTF-8 characters split
	 * across 4096-byte reads stay intact.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * 一次请求
	 */
	private class Call implements Runnable {
		final RequestEntity req;
		final Context context;
		final IHttpResponseListener callBack;
		final DataSecurityFactory dataSecurityExecutor;

		Call(RequestEntity req, Context context, IHttpResponseListener callBack, DataSecurityFactory dataSecurityExecutor) {
			this.req = req;
			this.context = context;
			this.callBack = callBack;
			this.dataSecurityExecutor = dataSecurityExecutor;
		}

		@Override
		public void run() {
			final ResponseEntity res = execute(this);
			// Network work stays on the pool thread, while the cancellation check and the delivery
			// both run on the main thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (finish(Call.this)) {
						deliver(Call.this, res);
					}
				}
			});
		}
	}
}
