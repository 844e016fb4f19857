package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Fault;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * STAND-IN (stubs/): the hospital server's answers for follow-up (revisit) cards, personal services, credit
 * medical, article sharing and comments: a doctor's card sets (90060/230) and buying one (80240/110, a new NEW
 * card in records("revisitCards"), paid through the pay stand-in), personal service detail (90060/200), the
 * credit medical hospitals (80160/110, bound or not as records("creditHosAuths") says), the user's patients
 * with their credit authorization (80160/120, cmAuthFlag kept on the patient record; 130 authorizes, 140
 * removes), the credit states (170, 180), agreeing to a credit payment or opening/closing a hospital (200),
 * the share info of an article (80020/100) and posted comments (80300/100, records("comments")).
 * Seed records in revisit-data.json.
 */
public class RevisitHandlers {

	/** 支付倒计时（秒） */
	private static final int PAY_COUNT_DOWN = 900;

	private final HospitalServer s;

	private RevisitHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("revisit-data.json");
		RevisitHandlers h = new RevisitHandlers(s);
		h.addRevisitHandlers();
		h.addCreditHandlers();
		h.addArticleHandlers();
	}

	private static boolean same(JSONObject record, String key, Object value) {
		return value != null && value.toString().equals(record.getString(key));
	}

	private JSONArray filter(String name, String key, Object value) {
		JSONArray result = new JSONArray();
		for (Object item : s.records(name)) {
			if (same((JSONObject) item, key, value)) {
				result.add(item);
			}
		}
		return result;
	}

	private JSONObject find(String name, String key, Object value) {
		JSONArray found = filter(name, key, value);
		return found.isEmpty() ? null : found.getJSONObject(0);
	}

	/** 当前用户的就诊人，没有时报错 */
	private JSONObject patient(Request request) throws Fault {
		for (Object item : filter("patients", "usId", request.usId())) {
			if (same((JSONObject) item, "patId", request.param.get("patId"))) {
				return (JSONObject) item;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "就诊人不存在");
	}

	/** 当前用户在该医院开通了信用就医 */
	private boolean hosBound(String usId, Object hosId) {
		for (Object item : filter("creditHosAuths", "usId", usId)) {
			JSONObject auth = (JSONObject) item;
			if (same(auth, "hosId", hosId) && auth.getIntValue("status") == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 复诊卡套餐与购卡（购卡与可领优惠券同为80240/110，以有无docId区分）、个性化服务详情
	 */
	private void addRevisitHandlers() {
		s.handle("90060/230", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject res = new JSONObject();
				res.put("revisitSetList", filter("revisitSets", "docId", request.param.get("docId")));
				return res;
			}
		});
		final Handler coupons = s.handler("80240/110");
		s.handle("80240/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				if (!request.param.containsKey("docId")) {
					return coupons.handle(request);
				}
				String usId = request.usId();
				JSONObject set = find("revisitSets", "dcbsId", request.param.get("dcbsId"));
				if (set == null || !same(set, "docId", request.param.get("docId"))) {
					throw new Fault(HospitalServer.KIND_FAIL, "复诊卡套餐不存在");
				}
				JSONObject card = (JSONObject) set.clone();
				card.put("usId", usId);
				card.put("rprId", 700 + s.records("revisitCards").size() + 1);
				card.put("status", "NEW");
				card.put("residuesTimes", set.get("revisitTimes"));
				card.put("payCountDown", PAY_COUNT_DOWN);
				card.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				s.records("revisitCards").add(card);
				return card;
			}
		});
		s.handle("90060/200", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject service = find("customServices", "dcbId", request.param.get("dcbId"));
				if (service == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "服务不存在");
				}
				return service;
			}
		});
	}

	/**
	 * 信用就医：医院、就诊人授权、授权状态、同意付款与医院开通/解约
	 */
	private void addCreditHandlers() {
		s.handle("80160/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray bound = new JSONArray();
				JSONArray unBind = new JSONArray();
				for (Object item : s.records("creditHospitals")) {
					(hosBound(usId, ((JSONObject) item).get("hosId")) ? bound : unBind).add(item);
				}
				JSONObject res = new JSONObject();
				res.put("unBindHoses", unBind);
				res.put("boundHoses", bound);
				return res;
			}
		});
		s.handle("80160/120", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONArray result = new JSONArray();
				for (Object item : filter("patients", "usId", request.usId())) {
					JSONObject patient = (JSONObject) ((JSONObject) item).clone();
					patient.put("cardNum", filter("patientCards", "patId", patient.get("patId")).size());
					if (!patient.containsKey("cmAuthFlag")) {
						patient.put("cmAuthFlag", "0");
					}
					result.add(patient);
				}
				return result;
			}
		});
		s.handle("80160/130", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				patient(request).put("cmAuthFlag", "1");
				return null;
			}
		});
		s.handle("80160/140", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				patient(request).put("cmAuthFlag", "0");
				return null;
			}
		});
		s.handle("80160/170", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				boolean userAuth = false;
				for (Object item : filter("patients", "usId", usId)) {
					userAuth |= "1".equals(((JSONObject) item).getString("cmAuthFlag"));
				}
				JSONObject res = new JSONObject();
				res.put("userAuthFlag", userAuth);
				res.put("cmAuthFlag", hosBound(usId, request.param.get("hosId")));
				return res;
			}
		});
		s.handle("80160/180", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject res = new JSONObject();
				res.put("userAuthFlag", true);
				res.put("cmAuthFlag", "1".equals(patient(request).getString("cmAuthFlag")));
				return res;
			}
		});
		s.handle("80160/200", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				if (request.param.containsKey("pprId")) {
					JSONObject agree = (JSONObject) request.param.clone();
					agree.put("usId", usId);
					s.records("creditPayAgrees").add(agree);
					return new JSONObject();
				}
				JSONObject auth = null;
				for (Object item : filter("creditHosAuths", "usId", usId)) {
					if (same((JSONObject) item, "hosId", request.param.get("hosId"))) {
						auth = (JSONObject) item;
					}
				}
				if (auth == null) {
					auth = new JSONObject();
					auth.put("usId", usId);
					auth.put("hosId", request.param.get("hosId"));
					s.records("creditHosAuths").add(auth);
				}
				auth.put("status", request.param.getIntValue("status"));
				return null;
			}
		});
	}

	/**
	 * 文章分享信息与提交评价
	 */
	private void addArticleHandlers() {
		s.handle("80020/100", new Handler() {
			@Override
			public Object handle(Request request) {
				for (Object item : filter("shareInfos", "paramcode", request.param.get("paramcode"))) {
					if (same((JSONObject) item, "shareId", request.param.get("archiveId"))) {
						return item;
					}
				}
				return null;
			}
		});
		s.handle("80300/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject comment = (JSONObject) request.param.clone();
				comment.put("usId", request.usId());
				s.records("comments").add(comment);
				return null;
			}
		});
	}
}
