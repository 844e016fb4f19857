/*
 * Answers the patient, hospital card and hospital module routes from the shared "patients",
 * "patientCards", "cardTypes", "hosModules" and "hospitals" records. Every patient lookup goes
 * through patient(), which matches both the caller's usId and the requested patId, so a user can
 * reach only their own patients and those patients' cards. New ids are one more than the largest
 * existing id, starting above 1000. A user can add at most five patients, and deleting a patient
 * also deletes that patient's cards. Codes sent by 80040/240 or 80040/310 go into "cardSmsCodes",
 * and a matching 80040/250 call removes the code and sets the card's psvFlag to Y.
 */
package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Fault;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

/**
 * STAND-IN (stubs/): the hospital server's answers for the patient area (PatientRequestManager 80040/*):
 * the user's patients (add, simple add, detail, modify, delete, default patient), their hospital cards (card
 * types, bind, SMS check of the card's phone, delete, default card, online card application), the SMS code sent
 * before a medical-insurance payment (getSmsCodeRes 80040/310, answered with the card's phone number), plus the hospital
 * info, module switches and card permissions these screens ask for. Seed records in patient-data.json:
 * "patients", "patientCards", "cardTypes" (per hospital, with its name and logo), "hosModules"; the codes
 * sent to a card's phone are kept in records("cardSmsCodes").
 */
public class PatientHandlers {

	/** 就诊卡已绑定 */
	public static final String KIND_CARD_REPEAT = "400402033";
	/** 卡号与就诊人不符 */
	public static final String KIND_CARD_WRONG = "400402222";
	/** 本院只能办理一张该类卡 */
	public static final String KIND_CREATE_ONE_ONLY = "600280040290006";
	/** 每个用户最多的就诊人数 */
	public static final int PATIENT_LIMIT = 5;

	private final HospitalServer s;
	private final Random random = new Random();

	private PatientHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("patient-data.json");
		PatientHandlers h = new PatientHandlers(s);
		h.addPatientHandlers();
		h.addCardHandlers();
		h.addHospitalHandlers();
	}

	private long newId(String name, String key) {
		long max = 1000;
		for (Object item : s.records(name)) {
			max = Math.max(max, ((JSONObject) item).getLongValue(key));
		}
		return max + 1;
	}

	private static boolean same(JSONObject record, String key, Object value) {
		return value != null && value.toString().equals(record.getString(key));
	}

	/** 当前用户的就诊人，没有时报错 */
	private JSONObject patient(Request request) throws Fault {
		String usId = request.usId();
		for (Object item : s.records("patients")) {
			JSONObject patient = (JSONObject) item;
			if (same(patient, "usId", usId) && same(patient, "patId", request.param.get("patId"))) {
				return patient;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "就诊人不存在");
	}

	/** 就诊人的就诊卡，hosId为空时不限医院 */
	private JSONArray cards(Object patId, Object hosId) {
		JSONArray result = new JSONArray();
		for (Object item : s.records("patientCards")) {
			JSONObject card = (JSONObject) item;
			if (same(card, "patId", patId) && (hosId == null || same(card, "hosId", hosId))) {
				result.add(card);
			}
		}
		return result;
	}

	private JSONObject card(Request request) throws Fault {
		JSONObject patient = patient(request);
		for (Object item : cards(patient.get("patId"), null)) {
			if (same((JSONObject) item, "pcId", request.param.get("pcId"))) {
				return (JSONObject) item;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "就诊卡不存在");
	}

	/** 给就诊卡预留的手机号发验证码（记入records("cardSmsCodes")，由80040/250核对） */
	private void sendCode(JSONObject card) {
		JSONObject code = new JSONObject();
		code.put("pcId", card.get("pcId"));
		code.put("phoneNo", card.get("phoneNo"));
		code.put("vcode", String.valueOf(100000 + random.nextInt(900000)));
		s.records("cardSmsCodes").add(code);
	}

	/** 返回给app的就诊人：带卡数（hosId不为空时只数该院的卡）和年龄 */
	private JSONObject patientRes(JSONObject patient, Object hosId) {
		JSONObject res = (JSONObject) patient.clone();
		res.remove("usId");
		res.put("cardNum", cards(patient.get("patId"), hosId).size());
		String birthday = patient.getString("birthday");
		if (birthday != null && birthday.length() >= 4) {
			res.put("age", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
		}
		return res;
	}

	/** 写入app提交的非空字段；有身份证号时由身份证号得出出生日期和性别，资料算完善 */
	private static void fill(JSONObject patient, JSONObject param, String... keys) {
		for (String key : keys) {
			if (param.get(key) != null) {
				patient.put(key, param.get(key));
			}
		}
		String idCardNo = patient.getString("idCardNo");
		if (idCardNo != null && idCardNo.length() == 18) {
			patient.put("birthday", idCardNo.substring(6, 10) + "-" + idCardNo.substring(10, 12) + "-" + idCardNo.substring(12, 14));
			patient.put("sex", (idCardNo.charAt(16) - '0') % 2 == 0 ? 0 : 1);
		}
		patient.put("verbosePat", idCardNo != null && idCardNo.length() > 0 || patient.getString("guardianIdCardNo") != null);
	}

	private void setDefaultPatient(String usId, Object patId) {
		for (Object item : s.records("patients")) {
			JSONObject patient = (JSONObject) item;
			if (same(patient, "usId", usId)) {
				patient.put("defaultPatFlag", same(patient, "patId", patId) ? "Y" : "N");
			}
		}
	}

	private Handler addPatient(final boolean simple) {
		return new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				int count = 0;
				for (Object item : s.records("patients")) {
					JSONObject patient = (JSONObject) item;
					if (same(patient, "usId", usId)) {
						count++;
						if (same(patient, "idCardNo", request.param.getString("idCardNo"))) {
							throw new Fault(HospitalServer.KIND_FAIL, "该就诊人已添加");
						}
					}
				}
				if (count >= PATIENT_LIMIT) {
					throw new Fault(HospitalServer.KIND_FAIL, "最多只能添加" + PATIENT_LIMIT + "位就诊人");
				}
				if (request.param.getString("patName") == null || request.param.getString("patName").trim().length() == 0) {
					throw new Fault(HospitalServer.KIND_FAIL, "请输入姓名");
				}
				JSONObject patient = new JSONObject();
				patient.put("patId", newId("patients", "patId"));
				patient.put("usId", usId);
				patient.put("defaultPatFlag", "N");
				fill(patient, request.param, "relation", "patName", "idCardNo", "phoneNo", "birthday", "sex", "guardianName", "guardianIdCardNo");
				if (simple) {
					patient.put("verbosePat", false);
				}
				s.records("patients").add(patient);
				if ("Y".equals(request.param.getString("defaultPatFlag"))) {
					setDefaultPatient(usId, patient.get("patId"));
				}
				JSONObject res = new JSONObject();
				res.put("patId", patient.get("patId"));
				return res;
			}
		};
	}

	/**
	 * 就诊人：列表、详情、添加（标准/简易）、修改、删除、默认就诊人
	 */
	private void addPatientHandlers() {
		s.handle("80040/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray result = new JSONArray();
				for (Object item : s.records("patients")) {
					if (same((JSONObject) item, "usId", usId)) {
						result.add(patientRes((JSONObject) item, request.param.get("hosId")));
					}
				}
				return result;
			}
		});
		s.handle("80040/120", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return patientRes(patient(request), null);
			}
		});
		s.handle("80040/130", addPatient(false));
		s.handle("80040/190", addPatient(true));
		s.handle("80040/140", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject patient = patient(request);
				fill(patient, request.param, "relation", "patName", "idCardNo", "phoneNo", "guardianName", "guardianIdCardNo",
						"isMarry", "workUnit", "email", "addr", "height", "weight", "bloodType");
				if ("Y".equals(request.param.getString("defaultPatFlag"))) {
					setDefaultPatient(patient.getString("usId"), patient.get("patId"));
				} else if (request.param.get("defaultPatFlag") != null) {
					patient.put("defaultPatFlag", "N");
				}
				return patientRes(patient, null);
			}
		});
		s.handle("80040/150", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject patient = patient(request);
				s.records("patients").remove(patient);
				s.records("patientCards").removeAll(cards(patient.get("patId"), null));
				return true;
			}
		});
		s.handle("80040/160", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject patient = patient(request);
				setDefaultPatient(patient.getString("usId"), patient.get("patId"));
				return true;
			}
		});
		s.handle("80040/180", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				patient(request).put("defaultPatFlag", "N");
				return true;
			}
		});
		s.handle("80040/170", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				for (Object item : s.records("patients")) {
					JSONObject patient = (JSONObject) item;
					if (same(patient, "usId", usId) && "Y".equals(patient.getString("defaultPatFlag"))) {
						return patientRes(patient, null);
					}
				}
				return null;
			}
		});
	}

	private JSONObject cardType(Object hosId, Object cardType) throws Fault {
		for (Object item : s.records("cardTypes")) {
			JSONObject type = (JSONObject) item;
			if (same(type, "hosId", hosId) && same(type, "cardType", cardType)) {
				return type;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "该医院不支持此类就诊卡");
	}

	private JSONObject newCard(JSONObject patient, JSONObject type, Object patCardNo, Object defaultFlag) {
		JSONObject card = new JSONObject();
		card.put("pcId", newId("patientCards", "pcId"));
		card.put("patId", patient.get("patId"));
		card.put("hosId", type.get("hosId"));
		card.put("hosName", type.get("hosName"));
		card.put("hosLogo", type.get("hosLogo"));
		card.put("accessPatId", "A" + card.get("pcId"));
		card.put("patCardType", type.get("cardType"));
		card.put("patCardName", type.get("cardName"));
		card.put("patCardNo", patCardNo);
		card.put("defaultFlag", defaultFlag);
		card.put("medInsFlag", "N");
		card.put("phoneNo", patient.get("phoneNo"));
		if ("Y".equals(type.getString("needPsvFlag"))) {
			card.put("psvFlag", "N");
		}
		s.records("patientCards").add(card);
		return card;
	}

	/**
	 * 就诊卡：卡类型、绑卡说明、列表、详情、绑卡、短信验证、删除、默认卡、在线办卡、状态更新
	 */
	private void addCardHandlers() {
		s.handle("80040/200", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				for (Object item : s.records("cardTypes")) {
					if (same((JSONObject) item, "hosId", request.param.get("hosId"))) {
						result.add(item);
					}
				}
				return result;
			}
		});
		Handler cardList = new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return cards(patient(request).get("patId"), request.param.get("hosId"));
			}
		};
		s.handle("80040/210", cardList);
		s.handle("80040/295", cardList);
		Handler cardDetail = new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return card(request);
			}
		};
		s.handle("80040/220", cardDetail);
		s.handle("80040/300", cardDetail);
		s.handle("80040/230", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject patient = patient(request);
				JSONObject type = cardType(request.param.get("hosId"), request.param.get("patCardType"));
				String patCardNo = request.param.getString("patCardNo");
				if (patCardNo == null || patCardNo.length() == 0) {
					for (Object item : cards(patient.get("patId"), type.get("hosId"))) {
						JSONObject card = (JSONObject) item;
						if (same(card, "accessPatId", request.param.get("accessPatId"))) {
							return card;
						}
					}
					throw new Fault(HospitalServer.KIND_FAIL, "请输入就诊卡号");
				}
				if (!patCardNo.matches("[0-9A-Za-z]{4,20}")) {
					throw new Fault(KIND_CARD_WRONG, "就诊卡号与就诊人信息不符");
				}
				for (Object item : s.records("patientCards")) {
					JSONObject card = (JSONObject) item;
					if (same(card, "hosId", type.get("hosId")) && same(card, "patCardNo", patCardNo)) {
						throw new Fault(KIND_CARD_REPEAT, "该就诊卡已绑定");
					}
				}
				return newCard(patient, type, patCardNo, request.param.get("defaultFlag"));
			}
		});
		s.handle("80040/290", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject patient = patient(request);
				JSONObject type = cardType(request.param.get("hosId"), request.param.get("patCardType"));
				for (String key : new String[]{"province", "city", "county", "addr"}) {
					if (request.param.getString(key) == null || request.param.getString(key).length() == 0) {
						throw new Fault(HospitalServer.KIND_FAIL, "请填写完整的地址");
					}
				}
				for (Object item : cards(patient.get("patId"), type.get("hosId"))) {
					if (same((JSONObject) item, "patCardType", type.get("cardType"))) {
						throw new Fault(KIND_CREATE_ONE_ONLY, "本院只能办理一张该类就诊卡");
					}
				}
				JSONObject card = newCard(patient, type, null, request.param.get("defaultFlag"));
				card.put("addr", request.param.getString("province") + request.param.getString("city")
						+ request.param.getString("county") + request.param.getString("addr"));
				return card;
			}
		});
		s.handle("80040/240", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				sendCode(card(request));
				return true;
			}
		});
		// 缴费前的短信验证码：同样发到就诊卡预留的手机号，返回该手机号
		s.handle("80040/310", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject card = card(request);
				sendCode(card);
				return card.getString("phoneNo");
			}
		});
		s.handle("80040/250", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject card = card(request);
				for (Iterator<Object> it = s.records("cardSmsCodes").iterator(); it.hasNext();) {
					JSONObject code = (JSONObject) it.next();
					if (same(code, "pcId", card.get("pcId")) && same(code, "vcode", request.param.get("vcode"))) {
						it.remove();
						card.put("psvFlag", "Y");
						return true;
					}
				}
				throw new Fault(HospitalServer.KIND_FAIL, "验证码错误");
			}
		});
		s.handle("80040/260", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				s.records("patientCards").remove(card(request));
				return true;
			}
		});
		s.handle("80040/280", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONArray cards = cards(patient(request).get("patId"), request.param.get("hosId"));
				for (Object item : cards) {
					if ("Y".equals(((JSONObject) item).getString("defaultFlag"))) {
						return item;
					}
				}
				return cards.isEmpty() ? null : cards.get(0);
			}
		});
	}

	private JSONObject hosModule(Object hosId, Object moduleCode) {
		for (Object item : s.records("hosModules")) {
			JSONObject module = (JSONObject) item;
			if (same(module, "hosId", hosId) && same(module, "moduleCode", moduleCode)) {
				return module;
			}
		}
		return null;
	}

	/**
	 * 医院信息（取自该院的卡类型记录）、模块开通状态、就诊卡业务权限
	 */
	private void addHospitalHandlers() {
		s.handle("80050/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				for (Object item : s.records("hospitals")) {
					JSONObject hospital = (JSONObject) item;
					if (same(hospital, "hosId", request.param.get("hosId"))) {
						JSONObject res = new JSONObject();
						res.put("hosId", hospital.get("hosId"));
						res.put("name", hospital.get("name"));
						res.put("picId", hospital.get("logo"));
						return res;
					}
				}
				throw new Fault(HospitalServer.KIND_FAIL, "医院不存在");
			}
		});
		s.handle("80010/112", new Handler() {
			@Override
			public Object handle(Request request) {
				return String.valueOf(hosModule(request.param.get("hosId"), request.param.get("moduleCode")) != null);
			}
		});
		s.handle("80010/111", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject res = new JSONObject();
				res.put("accessOpened", hosModule(request.param.get("hosId"), request.param.get("accBizType")) != null);
				return res;
			}
		});
	}
}
