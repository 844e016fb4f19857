package com.wellebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN (stubs/): the hospital's REST server, which cannot be had here. Plain JDK HTTP server on a
 * loopback port. The app posts JSON to .../{busCode}/{subCode}?hosId=... (see WellebexUrlManager);
 * each request is answered with the envelope the app's parser (WellebexJsonParser) reads:
 * {"kind":"0","message":"","data":object or list,"time":"yyyy-MM-dd HH:mm:ss"}; kind other than "0"
 * is an error. Answers come from a handler registered for the request code ("busCode/subCode"), or
 * else from the "responses" map of the data file hospital-data.json; records the app posts are kept
 * in memory (records(name)) so later requests return them.
 * <p>
 * In-process: {@code String url = new HospitalServer().start(0); ... stop();}. Alone:
 * {@code java -cp target/classes:fastjson.jar com.wellebex.stub.server.HospitalServer [port]}
 * (default port 18808, the one in res/xml/wellebex_hos_servers.xml).
 */
public class HospitalServer {

	public static final int DEFAULT_PORT = 18808;

	public static final String KIND_SUCCESS = "0";
	/** 业务失败（如账号或密码错误） */
	public static final String KIND_FAIL = "1";
	/** 无此请求 */
	public static final String KIND_UNKNOWN = "404";
	/** access_token过期（app刷新token后重发） */
	public static final String KIND_TOKEN_EXPIRED = "610010000100017";
	/** 需要登录（app打开登录页） */
	public static final String KIND_NEED_LOGIN = "610010000100009";

	private static final String DATA_FILE = "hospital-data.json";

	/**
	 * 一个请求码的应答：返回data（对象、列表或null），出错时抛Fault
	 */
	public interface Handler {
		Object handle(Request request) throws Fault;
	}

	/**
	 * 业务错误，作为 kind + message 返回
	 */
	public static class Fault extends Exception {
		public final String kind;

		public Fault(String kind, String message) {
			super(message);
			this.kind = kind;
		}
	}

	/**
	 * 一次请求：请求码、请求头与JSON参数
	 */
	public class Request {
		public final String code;
		public final Headers headers;
		public final JSONObject param;

		Request(String code, Headers headers, JSONObject param) {
			this.code = code;
			this.headers = headers;
			this.param = param;
		}

		/**
		 * 请求头access_token对应的用户；未登录或token过期时抛出app会话处理所用的错误码
		 */
		public String usId() throws Fault {
			String token = headers.getFirst("access_token");
			if (token != null && expiredTokens.contains(token)) {
				throw new Fault(KIND_TOKEN_EXPIRED, "登录已过期");
			}
			String usId = token == null ? null : accessTokens.get(token);
			if (usId == null) {
				throw new Fault(KIND_NEED_LOGIN, "请先登录");
			}
			return usId;
		}
	}

	private final JSONObject data;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final Map<String, String> refreshTokens = new HashMap<String, String>();
	private final Set<String> expiredTokens = new HashSet<String>();
	private HttpServer httpServer;
	private ExecutorService executor;
	private String url;

	public HospitalServer() throws IOException {
		data = JSON.parseObject(readData(DATA_FILE));
		addSessionHandlers();
		addSystemHandlers();
		addMenuHandlers();
		UserHandlers.register(this);
		PayHandlers.register(this);
		PatientHandlers.register(this);
		RegisterHandlers.register(this);
		OnlinetreatHandlers.register(this);
		SelfpayHandlers.register(this);
		MessageHandlers.register(this);
		PrescriptionHandlers.register(this);
		RevisitHandlers.register(this);
		OnlinepurchaseHandlers.register(this);
		SearchHandlers.register(this);
		NaviHandlers.register(this);
	}

	/**
	 * 在本机回环地址的port端口启动（0为任选空闲端口），返回服务地址，如 http://127.0.0.1:18808
	 */
	public synchronized String start(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		httpServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		httpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		executor = Executors.newCachedThreadPool();
		httpServer.setExecutor(executor);
		httpServer.start();
		url = "http://" + loopback.getHostAddress() + ":" + httpServer.getAddress().getPort();
		return url;
	}

	public synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			executor.shutdownNow();
			httpServer = null;
		}
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 为请求码（如 "80010/109"）注册应答
	 */
	public synchronized void handle(String code, Handler handler) {
		handlers.put(code, handler);
	}

	/**
	 * 请求码已注册的应答，没有时为null（同一请求码另有业务时，新应答可转交给它）
	 */
	public synchronized Handler handler(String code) {
		return handlers.get(code);
	}

	/**
	 * 数据文件中名为name的记录列表（可修改，app提交的记录加在其中），没有时新建
	 */
	public synchronized JSONArray records(String name) {
		JSONArray list = data.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			data.put(name, list);
		}
		return list;
	}

	/**
	 * 让已发出的access_token全部过期（之后需登录的请求得到KIND_TOKEN_EXPIRED）
	 */
	public synchronized void expireTokens() {
		expiredTokens.addAll(accessTokens.keySet());
		accessTokens.clear();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String code = path.length < 2 ? "" : path[path.length - 2] + "/" + path[path.length - 1];
		String body = read(exchange.getRequestBody());
		JSONObject param = body.trim().length() == 0 ? new JSONObject() : JSON.parseObject(body);
		JSONObject envelope = new JSONObject();
		try {
			Object result = dispatch(new Request(code, exchange.getRequestHeaders(), param));
			envelope.put("kind", KIND_SUCCESS);
			envelope.put("message", "");
			envelope.put("data", result);
		} catch (Fault fault) {
			envelope.put("kind", fault.kind);
			envelope.put("message", fault.getMessage());
		}
		envelope.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		byte[] bytes = envelope.toJSONString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized Object dispatch(Request request) throws Fault {
		Handler handler = handlers.get(request.code);
		if (handler != null) {
			return handler.handle(request);
		}
		JSONObject responses = data.getJSONObject("responses");
		if (responses != null && responses.containsKey(request.code)) {
			return responses.get(request.code);
		}
		throw new Fault(KIND_UNKNOWN, "无此请求：" + request.code);
	}

	private JSONObject findUser(String key, Object value) {
		for (Object item : records("users")) {
			JSONObject user = (JSONObject) item;
			if (value != null && value.equals(user.get(key))) {
				return user;
			}
		}
		return null;
	}

	JSONObject issueTokens(String usId) {
		String accessToken = UUID.randomUUID().toString().replace("-", "");
		String refreshToken = UUID.randomUUID().toString().replace("-", "");
		accessTokens.put(accessToken, usId);
		refreshTokens.put(refreshToken, usId);
		JSONObject tokens = new JSONObject();
		tokens.put("access_token", accessToken);
		tokens.put("refresh_token", refreshToken);
		return tokens;
	}

	/**
	 * 登录、token、用户信息、退出与设备信息（UserRequestManager）
	 */
	private void addSessionHandlers() {
		// 账号密码登录
		handle("10000/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject user = findUser("phoneNo", request.param.getString("username"));
				if (user == null || !user.getString("password").equals(request.param.getString("password"))) {
					throw new Fault(KIND_FAIL, "账号或密码错误");
				}
				return issueTokens(user.getString("usId"));
			}
		});
		// 注册后自动登录
		handle("10000/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject user = findUser("phoneNo", request.param.getString("username"));
				String autoLoginToken = request.param.getString("autoLoginToken");
				if (user == null || autoLoginToken == null || !autoLoginToken.equals(user.getString("autoLoginToken"))) {
					throw new Fault(KIND_FAIL, "自动登录失败");
				}
				return issueTokens(user.getString("usId"));
			}
		});
		// 刷新token
		handle("10000/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = refreshTokens.get(request.param.getString("refresh_token"));
				if (usId == null) {
					throw new Fault(KIND_NEED_LOGIN, "登录已失效，请重新登录");
				}
				JSONObject tokens = issueTokens(usId);
				JSONObject res = new JSONObject();
				res.put("accessToken", tokens.getString("access_token"));
				res.put("refreshToken", tokens.getString("refresh_token"));
				res.put("usId", usId);
				return res;
			}
		});
		// 用户信息
		handle("10010/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject info = (JSONObject) findUser("usId", request.usId()).clone();
				info.remove("password");
				info.remove("autoLoginToken");
				return info;
			}
		});
		// 退出登录
		handle("10010/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				accessTokens.remove(request.headers.getFirst("access_token"));
				return true;
			}
		});
		// 设备信息
		handle("10010/103", new Handler() {
			@Override
			public Object handle(Request request) {
				records("equipments").add(request.param);
				return true;
			}
		});
	}

	/**
	 * 系统参数（SystemRequestManager）
	 */
	private void addSystemHandlers() {
		// 统计日志上传（AnalyticsUploadService）
		handle("80010/120", new Handler() {
			@Override
			public Object handle(Request request) {
				records("analyticsLogs").addAll(request.param.getJSONArray("logs"));
				return true;
			}
		});
		// 参数查询：按模块、参数编码筛选
		handle("80010/109", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				for (Object item : records("appParams")) {
					JSONObject appParam = (JSONObject) item;
					if (matches(appParam, request.param, "module") && matches(appParam, request.param, "paramcode")) {
						result.add(appParam);
					}
				}
				return result;
			}
		});
	}

	/**
	 * 版本升级与意见反馈（MenuRequestManager）
	 */
	private void addMenuHandlers() {
		// 版本升级：最新版本与当前版本不同时返回升级信息，否则为空（无升级）
		handle("80020/102", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray upgrades = records("upgrades");
				JSONObject latest = upgrades.isEmpty() ? null : upgrades.getJSONObject(upgrades.size() - 1);
				if (latest == null || latest.getString("version").equals(request.param.getString("curVersion"))) {
					return new JSONObject();
				}
				return latest;
			}
		});
		// 意见反馈
		handle("80020/103", new Handler() {
			@Override
			public Object handle(Request request) {
				records("feedbacks").add(request.param);
				return true;
			}
		});
	}

	private static boolean matches(JSONObject record, JSONObject param, String key) {
		return param.get(key) == null || param.get(key).equals(record.get(key));
	}

	/**
	 * 合并与本类同目录的另一个数据文件（如 register-data.json）：列表追加，应答表合并
	 */
	public synchronized void addData(String file) throws IOException {
		JSONObject more = JSON.parseObject(readData(file));
		for (String key : more.keySet()) {
			if (data.get(key) instanceof JSONArray) {
				data.getJSONArray(key).addAll(more.getJSONArray(key));
			} else if (data.get(key) instanceof JSONObject) {
				data.getJSONObject(key).putAll(more.getJSONObject(key));
			} else {
				data.put(key, more.get(key));
			}
		}
	}

	private static String readData(String file) throws IOException {
		InputStream in = HospitalServer.class.getResourceAsStream(file);
		if (in == null) {
			in = new FileInputStream(new File("stubs/com/wellebex/stub/server", file));
		}
		return read(in);
	}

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

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		System.out.println("HospitalServer: " + new HospitalServer().start(port));
	}
}
