/*
 * Answers the online consultation and online treatment routes from in-memory record lists that are
 * seeded from onlinetreat-data.json and shared through the server. Consultation and registration
 * list handlers filter by the caller's user id and query fields, then page() slices the result
 * into {list, total}. New consultations, registrations and patient descriptions take ids from the
 * current list size, such as 7001 plus the number of consultations. A consultation is created
 * unpaid, and consultation() switches it to C03 the first time a detail or list request finds a
 * paid "payOrders" record of bizType 7 for its id. That paid record comes from PayHandlers.
 */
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
 * STAND-IN (stubs/): the hospital server's answers for online consultation and online treatment: consultation
 * doctors (by consult office, by report) and their offices, online-treatment doctors, hospitals and
 * internet offices, consultations (create, detail, list, finish, triage order), online-treatment registrations
 * (submit, detail, list, queue), the patient's description, the patient's details in a consultation, hot
 * questions and answers, and the personalized parameters and enums these screens read. Seed records in
 * onlinetreat-data.json.
 * <p>
 * A new consultation is unpaid (consStatus C01); once its pay order (records "payOrders", bizType 7) is paid it is in
 * consultation (C03).
 */
public class OnlinetreatHandlers {

	/** PayBizType.OnlineConsultation */
	private static final int BIZ_CONSULTATION = 7;
	/** 待支付订单的支付剩余时间（毫秒） */
	private static final long PAY_REMAIN_TIME = 15 * 60 * 1000L;

	private final HospitalServer s;

	private OnlinetreatHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("onlinetreat-data.json");
		OnlinetreatHandlers h = new OnlinetreatHandlers(s);
		h.addDoctorHandlers();
		h.addConsultHandlers();
		h.addRegHandlers();
		h.addOtherHandlers();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static boolean same(JSONObject record, String key, Object value) {
		return value != null && value.toString().equals(record.getString(key));
	}

	private JSONObject find(String name, String key, Object value) throws Fault {
		for (Object item : s.records(name)) {
			if (same((JSONObject) item, key, value)) {
				return (JSONObject) item;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "记录不存在");
	}

	/** 第pageNum页（从1开始），{list, total} */
	private static JSONObject page(JSONArray all, JSONObject param) {
		int pageSize = param.getIntValue("pageSize") > 0 ? param.getIntValue("pageSize") : Math.max(all.size(), 1);
		int from = Math.max(param.getIntValue("pageNum") - 1, 0) * pageSize;
		JSONObject res = new JSONObject();
		res.put("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()))));
		res.put("total", all.size());
		return res;
	}

	/**
	 * 医生列表：会诊医生（按会诊科室、报告）、在线诊疗医生（按医院、互联网科室）、医院、会诊科室、互联网科室
	 */
	private void addDoctorHandlers() {
		s.handle("90180/107", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject p = request.param;
				JSONArray sectIds = p.getJSONArray("conSectIds");
				JSONArray result = new JSONArray();
				for (Object item : s.records("consultDoctors")) {
					JSONObject doc = (JSONObject) item;
					boolean inSect = sectIds != null && !sectIds.isEmpty() ? sectIds.contains(doc.getLong("conSectId2"))
							: (p.get("conSectId1") == null || same(doc, "conSectId1", p.get("conSectId1")))
							&& (p.get("conSectId2") == null || same(doc, "conSectId2", p.get("conSectId2")));
					if (inSect && (p.get("hosId") == null || same(doc, "hosId", p.get("hosId")))) {
						result.add(doc);
					}
				}
				return page(result, p);
			}
		});
		s.handle("80190/110", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject p = request.param;
				JSONArray result = new JSONArray();
				for (Object item : s.records("oltDoctors")) {
					JSONObject doc = (JSONObject) item;
					if ((p.get("hosId") == null || same(doc, "hosId", p.get("hosId")))
							&& (p.get("yunSectId") == null || same(doc, "yunSectId", p.get("yunSectId")))
							&& (p.getIntValue("hasShift") != 2 || doc.getIntValue("oltDurationStatus") == 1)) {
						result.add(doc);
					}
				}
				return page(result, p);
			}
		});
		s.handle("90030/110", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject res = new JSONObject();
				res.put("list", s.records("hospitals"));
				res.put("total", s.records("hospitals").size());
				return res;
			}
		});
		s.handle("90030/120", new Handler() {
			@Override
			public Object handle(Request request) {
				return s.records("consSects");
			}
		});
		s.handle("80190/170", new Handler() {
			@Override
			public Object handle(Request request) {
				return page(s.records("yunSects"), request.param);
			}
		});
	}

	/**
	 * 咨询：下单、详情、列表、结束、分诊单
	 */
	private void addConsultHandlers() {
		s.handle("90180/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject cons = createConsultation(request.usId(), request.param);
				JSONObject res = new JSONObject();
				res.put("consId", cons.get("consId"));
				res.put("payRemainTime", PAY_REMAIN_TIME);
				return res;
			}
		});
		s.handle("90180/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				return consultation(request.param.get("consId"));
			}
		});
		s.handle("90180/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray consTypes = request.param.getJSONArray("consTypes");
				JSONArray result = new JSONArray();
				for (Object item : s.records("consultations")) {
					JSONObject cons = (JSONObject) item;
					if (same(cons, "usId", usId) && (consTypes == null || consTypes.contains(cons.getString("consType")))) {
						result.add(consultation(cons.get("consId")));
					}
				}
				return page(result, request.param);
			}
		});
		s.handle("90180/104", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject cons = find("consultations", "consId", request.param.get("consId"));
				cons.put("consStatus", "C04");
				cons.put("consStatusName", "已结束");
				cons.put("finishTime", now());
				cons.put("cmtFlag", 1);
				return new JSONObject();
			}
		});
		s.handle("90180/105", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject ori = find("consultations", "consId", request.param.get("oriConsId"));
				JSONObject param = new JSONObject();
				param.put("patId", ori.get("patId"));
				param.put("patWords", ori.get("patWords"));
				param.put("consType", request.param.get("consType"));
				param.put("docId", request.param.get("docId"));
				return consultation(createConsultation(request.usId(), param).get("consId"));
			}
		});
	}

	/**
	 * 新建咨询（待支付）
	 */
	private JSONObject createConsultation(String usId, JSONObject p) throws Fault {
		if (p.get("patId") == null || p.getString("patWords") == null || p.getString("patWords").trim().isEmpty()) {
			throw new Fault(HospitalServer.KIND_FAIL, "请选择就诊人并描述病情");
		}
		JSONObject cons = new JSONObject();
		cons.put("consId", 7001 + s.records("consultations").size());
		cons.put("usId", usId);
		for (String key : new String[]{"patId", "hosId", "consType", "patWords", "uploadPics", "dcbId"}) {
			cons.put(key, p.get(key));
		}
		JSONObject pat = findOrNull("patients", "patId", p.get("patId"));
		cons.put("patName", pat == null ? null : pat.getString("patName"));
		double price = 0;
		if (p.get("docId") != null) {
			JSONObject doc = find("consultDoctors", "docId", p.get("docId"));
			for (String key : new String[]{"docId", "headPhoto", "mediLevelName", "hosId", "hosName", "sectName", "conSectName1", "conSectName2"}) {
				cons.put(key, doc.get(key));
			}
			cons.put("docName", doc.getString("name"));
			for (Object biz : doc.getJSONArray("consBizs")) {
				if (same((JSONObject) biz, "consType", p.getString("consType"))) {
					price = ((JSONObject) biz).getDoubleValue("consPrice");
				}
			}
		}
		cons.put("consPrice", price);
		cons.put("consTypeName", "TRIAGE_CONSULT".equals(p.getString("consType")) ? "免费咨询" : "图文咨询");
		cons.put("createTime", now());
		cons.put("payStatus", 0);
		cons.put("consStatus", "C01");
		cons.put("consStatusName", "待支付");
		cons.put("cmtFlag", 0);
		cons.put("isGeneralDoc", "N");
		s.records("consultations").add(cons);
		return cons;
	}

	private JSONObject findOrNull(String name, String key, Object value) {
		try {
			return find(name, key, value);
		} catch (Fault fault) {
			return null;
		}
	}

	/**
	 * 咨询详情：支付单已付时转为咨询中
	 */
	private JSONObject consultation(Object consId) throws Fault {
		JSONObject cons = find("consultations", "consId", consId);
		if (cons.getIntValue("payStatus") == 0) {
			for (Object item : s.records("payOrders")) {
				JSONObject order = (JSONObject) item;
				if (order.getIntValue("bizType") == BIZ_CONSULTATION && same(order, "bizId", consId)
						&& order.getIntValue("tradeStatus") == PayHandlers.PAID) {
					cons.put("payStatus", 2);
					cons.put("consStatus", "C03");
					cons.put("consStatusName", "咨询中");
					cons.put("startTime", now());
				}
			}
		}
		JSONObject res = (JSONObject) cons.clone();
		if (res.getIntValue("payStatus") == 0) {
			res.put("payRemainTime", PAY_REMAIN_TIME);
		}
		return res;
	}

	/**
	 * 在线诊疗预约：能否预约、病情描述、提交、详情、列表、排队
	 */
	private void addRegHandlers() {
		s.handle("80190/205", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject res = new JSONObject();
				boolean reged = false;
				for (Object item : s.records("onlineRegs")) {
					JSONObject reg = (JSONObject) item;
					reged |= same(reg, "usId", usId) && same(reg, "schId", request.param.get("schId"))
							&& same(reg, "patId", request.param.get("patId"));
				}
				res.put("reged", reged);
				res.put("canReg", !reged);
				return res;
			}
		});
		s.handle("80190/206", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject readme = (JSONObject) request.param.clone();
				readme.put("pwId", 8001 + s.records("patientReadmes").size());
				s.records("patientReadmes").add(readme);
				JSONObject res = new JSONObject();
				res.put("pwId", readme.get("pwId"));
				return res;
			}
		});
		s.handle("80190/202", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject p = request.param;
				JSONObject doc = s.records("oltDoctors").isEmpty() ? new JSONObject() : s.records("oltDoctors").getJSONObject(0);
				JSONObject pat = findOrNull("patients", "patId", p.get("patId"));
				JSONObject reg = new JSONObject();
				reg.put("regId", 6001 + s.records("onlineRegs").size());
				reg.put("usId", usId);
				for (String key : new String[]{"schId", "patId", "expectStime", "expectEtime", "pwId", "expectChatType"}) {
					reg.put(key, p.get(key));
				}
				reg.put("patName", pat == null ? null : pat.getString("patName"));
				for (String key : new String[]{"docId", "headPhoto", "mediLevelName", "hosId", "hosName", "sectName"}) {
					reg.put(key, doc.get(key));
				}
				reg.put("docName", doc.getString("name"));
				reg.put("regFee", doc.getDoubleValue("regFee"));
				reg.put("serviceFee", 0.0);
				reg.put("cost", doc.getDoubleValue("regFee"));
				reg.put("regStatus", 1);
				reg.put("payStatus", 0);
				reg.put("payCountDown", 1);
				reg.put("oltStatus", 0);
				reg.put("cmtFlag", 0);
				reg.put("createTime", now());
				s.records("onlineRegs").add(reg);
				return reg;
			}
		});
		s.handle("80190/201", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				return find("onlineRegs", "regId", request.param.get("regId"));
			}
		});
		s.handle("80190/200", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray result = new JSONArray();
				for (Object item : s.records("onlineRegs")) {
					JSONObject reg = (JSONObject) item;
					// oltingFlag 0：只列出待就诊和就诊中的
					if (same(reg, "usId", usId) && (request.param.get("oltingFlag") == null
							|| (reg.getIntValue("regStatus") == 1 && reg.getIntValue("payStatus") == 2))) {
						result.add(reg);
					}
				}
				return page(result, request.param);
			}
		});
		s.handle("80190/703", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject reg = find("onlineRegs", "regId", request.param.get("regId"));
				JSONObject res = new JSONObject();
				res.put("rangeCount", reg.getIntValue("oltStatus") == 1 ? -1 : reg.getIntValue("rangeCount"));
				return res;
			}
		});
	}

	/**
	 * 热点问答详情、诊中患者详情、个性化参数、枚举
	 */
	private void addOtherHandlers() {
		s.handle("90270/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return find("questionAnswers", "qaId", request.param.get("qaId"));
			}
		});
		s.handle("90040/130", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject pat = find("patients", "patId", request.param.get("patId"));
				JSONObject cons = findOrNull("consultations", "consId", request.param.get("orderId"));
				JSONObject res = new JSONObject();
				res.put("patName", pat.get("patName"));
				res.put("patSex", pat.get("sex"));
				JSONObject words = new JSONObject();
				words.put("patWords", cons == null ? null : cons.get("patWords"));
				words.put("patUploadPics", cons == null ? null : cons.get("uploadPics"));
				res.put("patWordRecordVo", words);
				return res;
			}
		});
		s.handle("90010/201", new Handler() {
			@Override
			public Object handle(Request request) {
				return findOrNull("personalizedParams", "paramcode", request.param.get("paramcode"));
			}
		});
		s.handle("90010/160", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject enums = findOrNull("configEnums", "enumType", request.param.get("enumType"));
				return enums == null ? null : enums.get("values");
			}
		});
	}
}
