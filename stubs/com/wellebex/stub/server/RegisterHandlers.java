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
 * STAND-IN (stubs/): the hospital server's answers for registration and doctors: hospitals and their districts,
 * office tree, doctor lists and details, schedules and their number slots, registrations (submit, detail, records,
 * cancel), followed doctors, slot reminders, doctor comments and services. Seed records in register-data.json.
 * A slot taken by a registration is no longer free; a schedule with no free slot answers "约满" (state 0). Schedules
 * marked "today" take today's date.
 */
public class RegisterHandlers {

	private final HospitalServer s;
	private long nextRegId = 9001;

	private RegisterHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("register-data.json");
		RegisterHandlers h = new RegisterHandlers(s);
		h.addHospitalHandlers();
		h.addDoctorHandlers();
		h.addScheduleHandlers();
		h.addRegHandlers();
		h.addFollowHandlers();
	}

	private static boolean same(JSONObject record, String key, Object value) {
		return value != null && value.toString().equals(record.getString(key));
	}

	private JSONArray findAll(String name, String key, Object value) {
		JSONArray result = new JSONArray();
		for (Object item : s.records(name)) {
			if (value == null || same((JSONObject) item, key, value)) {
				result.add(item);
			}
		}
		return result;
	}

	private JSONObject find(String name, String key, Object value) throws Fault {
		JSONArray all = findAll(name, key, value);
		if (value == null || all.isEmpty()) {
			throw new Fault(HospitalServer.KIND_FAIL, "记录不存在");
		}
		return all.getJSONObject(0);
	}

	/** 第pageNum(或pageIndex)页，从1开始：{list, total, hasNextPage} */
	private static JSONObject page(JSONArray all, JSONObject param) {
		int pageNum = Math.max(param.containsKey("pageNum") ? param.getIntValue("pageNum") : param.getIntValue("pageIndex"), 1);
		int pageSize = param.getIntValue("pageSize") > 0 ? param.getIntValue("pageSize") : Math.max(all.size(), 1);
		int from = Math.min((pageNum - 1) * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		JSONObject res = new JSONObject();
		res.put("list", new JSONArray(all.subList(from, to)));
		res.put("total", all.size());
		res.put("hasNextPage", to < all.size());
		return res;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 排班及其余号状态：有空闲号源为可预约 */
	private JSONObject schedule(JSONObject sch) {
		JSONObject res = (JSONObject) sch.clone();
		if (sch.getBooleanValue("today")) {
			res.put("schDate", today());
		}
		int remainNo = freeSlots(sch.get("schId")).size();
		res.put("remainNo", remainNo);
		res.put("state", remainNo > 0 ? 1 : 0);
		res.put("stateShown", remainNo > 0 ? "可预约" : "约满");
		return res;
	}

	private JSONArray schedules(Object docId) {
		JSONArray result = new JSONArray();
		for (Object item : findAll("schedules", "docId", docId)) {
			result.add(schedule((JSONObject) item));
		}
		return result;
	}

	private JSONArray freeSlots(Object schId) {
		JSONArray result = new JSONArray();
		for (Object item : findAll("slots", "schId", schId)) {
			if (((JSONObject) item).get("regId") == null) {
				result.add(item);
			}
		}
		return result;
	}

	/** 医生列表项：有可预约排班时regResStatus为1 */
	private JSONObject doctorItem(JSONObject doctor) {
		JSONObject res = (JSONObject) doctor.clone();
		int regResStatus = 0;
		for (Object sch : schedules(doctor.get("docId"))) {
			if (((JSONObject) sch).getIntValue("state") == 1) {
				regResStatus = 1;
			}
		}
		res.put("regResStatus", regResStatus);
		res.put("schStatus", findAll("schedules", "docId", doctor.get("docId")).isEmpty() ? 0 : 1);
		return res;
	}

	/**
	 * 医院、院区、科室(HosRequestManager)；导诊最近院区、科室咨询入口
	 */
	private void addHospitalHandlers() {
		Handler hospitals = new Handler() {
			@Override
			public Object handle(Request request) {
				return page(s.records("hospitals"), request.param);
			}
		};
		s.handle("80050/100", hospitals);
		s.handle("80050/102", hospitals);
		s.handle("80050/105", hospitals);
		s.handle("80050/103", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject res = new JSONObject();
				res.put("allowReg", true);
				return res;
			}
		});
		s.handle("80050/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return find("hospitals", "hosId", request.param.get("hosId")).getJSONArray("hosDists");
			}
		});
		Handler parentOffices = new Handler() {
			@Override
			public Object handle(Request request) {
				return findAll("officeTypes", "hosId", request.param.get("hosId"));
			}
		};
		s.handle("80050/200", parentOffices);
		s.handle("80050/301", parentOffices);
		Handler childOffices = new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				for (Object item : findAll("offices", "hosId", request.param.get("hosId"))) {
					JSONObject office = (JSONObject) item;
					String typeId = request.param.getString("yunSectTypeId");
					if (typeId == null || same(office, "yunSectTypeId", typeId)) {
						result.add(office);
					}
				}
				return result;
			}
		};
		s.handle("80050/201", childOffices);
		s.handle("80050/302", childOffices);
		s.handle("80310/101", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				for (Object item : s.records("hospitals")) {
					JSONArray dists = ((JSONObject) item).getJSONArray("hosDists");
					if (dists != null) {
						result.addAll(dists);
					}
				}
				return result;
			}
		});
		s.handle("80320/101", new Handler() {
			@Override
			public Object handle(Request request) {
				return findAll("popups", "pageId", request.param.get("pageId"));
			}
		});
	}

	/**
	 * 医生列表、详情、出诊科室、最近就诊医生、评价、服务详情
	 */
	private void addDoctorHandlers() {
		s.handle("80050/405", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject param = request.param;
				Object deptId = param.get("deptId") != null ? param.get("deptId") : param.get("yunSectId");
				JSONArray schDates = param.getJSONArray("schDates");
				JSONArray result = new JSONArray();
				for (Object item : s.records("doctors")) {
					JSONObject doctor = (JSONObject) item;
					if ((param.get("hosId") != null && !same(doctor, "hosId", param.get("hosId")))
							|| (deptId != null && !same(doctor, "sectId", deptId))
							|| (param.get("mediLevel") != null && !same(doctor, "mediLevel", param.get("mediLevel")))) {
						continue;
					}
					if (schDates != null) {
						boolean onDate = false;
						for (Object sch : schedules(doctor.get("docId"))) {
							onDate |= schDates.contains(((JSONObject) sch).getString("schDate"));
						}
						if (!onDate) {
							continue;
						}
					}
					result.add(doctorItem(doctor));
				}
				return page(result, param);
			}
		});
		Handler basicInfo = new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return find("doctors", "docId", request.param.get("docId"));
			}
		};
		s.handle("80050/401", basicInfo);
		s.handle("80050/408", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject doctor = find("doctors", "docId", request.param.get("docId"));
				JSONObject res = new JSONObject();
				res.put("docBasicInfo", doctor);
				res.put("bizList", doctor.getJSONArray("bizList"));
				JSONObject statistics = new JSONObject();
				statistics.put("regCount", doctor.get("regCount"));
				statistics.put("regCountDesc", doctor.getString("regCount"));
				statistics.put("totalOnlineCountDesc", String.valueOf(doctor.getIntValue("totalConsCount")));
				res.put("statisticsInfo", statistics);
				JSONObject commentInfo = new JSONObject();
				commentInfo.put("positiveCount", findAll("docComments", "docId", doctor.get("docId")).size());
				res.put("commentInfo", commentInfo);
				JSONArray articles = findAll("docArticles", "docId", doctor.get("docId"));
				JSONObject articleRes = new JSONObject();
				articleRes.put("total", articles.size());
				articleRes.put("list", articles);
				res.put("articles", articleRes);
				return res;
			}
		});
		s.handle("80050/300", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject doctor = find("doctors", "docId", request.param.get("docId"));
				JSONObject clinic = new JSONObject();
				clinic.put("deptId", doctor.get("sectId"));
				clinic.put("deptName", doctor.get("sectName"));
				JSONArray result = new JSONArray();
				result.add(clinic);
				return result;
			}
		});
		s.handle("80050/406", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONArray result = new JSONArray();
				for (Object item : findAll("registrations", "usId", request.usId())) {
					JSONObject reg = (JSONObject) item;
					JSONObject doctor = find("doctors", "docId", reg.get("docId"));
					JSONObject recent = new JSONObject();
					recent.put("docName", doctor.get("name"));
					recent.put("headPhoto", doctor.get("headPhoto"));
					recent.put("mediLevelName", doctor.get("mediLevelName"));
					recent.put("hosName", reg.get("hosName"));
					recent.put("deptName", reg.get("deptName"));
					recent.put("patName", reg.get("patName"));
					recent.put("expectDate", reg.get("expectDate"));
					result.add(recent);
				}
				return result;
			}
		});
		s.handle("80050/407", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				for (Object item : findAll("doctors", "sectId", request.param.get("deptId"))) {
					JSONObject doctor = (JSONObject) ((JSONObject) item).clone();
					doctor.put("schedulers", schedules(doctor.get("docId")));
					result.add(doctor);
				}
				return result;
			}
		});
		s.handle("80300/101", new Handler() {
			@Override
			public Object handle(Request request) {
				return page(findAll("docComments", "docId", request.param.get("docId")), request.param);
			}
		});
		s.handle("90180/109", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject doctor = find("doctors", "docId", request.param.get("docId"));
				for (Object item : doctor.getJSONArray("services")) {
					if (same((JSONObject) item, "bizType", request.param.get("bizType"))) {
						return item;
					}
				}
				throw new Fault(HospitalServer.KIND_FAIL, "该服务暂未开通");
			}
		});
	}

	/**
	 * 排班、号源、放号提醒
	 */
	private void addScheduleHandlers() {
		s.handle("80060/110", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject param = request.param;
				JSONArray schDates = param.getJSONArray("schDates");
				JSONArray result = new JSONArray();
				for (Object item : schedules(param.get("docId"))) {
					JSONObject sch = (JSONObject) item;
					if ((param.get("hosId") != null && !same(sch, "hosId", param.get("hosId")))
							|| (param.get("deptId") != null && !same(sch, "deptId", param.get("deptId")))
							|| (param.getIntValue("todaySch") == 1 && !today().equals(sch.getString("schDate")))
							|| (schDates != null && !schDates.contains(sch.getString("schDate")))) {
						continue;
					}
					result.add(sch);
				}
				return page(result, param);
			}
		});
		s.handle("80060/130", new Handler() {
			@Override
			public Object handle(Request request) {
				return freeSlots(request.param.get("schId"));
			}
		});
		s.handle("80060/140", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				for (Object item : findAll("regNotices", "usId", request.usId())) {
					if (same((JSONObject) item, "docId", request.param.get("docId"))) {
						return item;
					}
				}
				return null;
			}
		});
		s.handle("80060/150", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject notice = new JSONObject();
				notice.put("usdId", 8000 + s.records("regNotices").size() + 1);
				notice.put("usId", request.usId());
				notice.put("docId", request.param.get("docId"));
				s.records("regNotices").add(notice);
				return notice;
			}
		});
		s.handle("80060/160", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				if (request.param.get("usdId") != null) {
					s.records("regNotices").removeAll(findAll("regNotices", "usdId", request.param.get("usdId")));
				}
				return new JSONObject();
			}
		});
	}

	/**
	 * 挂号：附加项、提交、详情、记录、取消(RegRequestManager)
	 */
	private void addRegHandlers() {
		s.handle("80070/150", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				return findAll("regOptions", "hosId", request.param.get("hosId"));
			}
		});
		s.handle("80070/130", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return submit(request);
			}
		});
		s.handle("80070/120", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				return find("registrations", "regId", request.param.get("regId"));
			}
		});
		s.handle("80070/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return page(findAll("registrations", "usId", request.usId()), request.param);
			}
		});
		s.handle("80070/140", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject reg = find("registrations", "regId", request.param.get("regId"));
				if (!same(reg, "usId", usId) || reg.getIntValue("regStatus") != 1) {
					throw new Fault(HospitalServer.KIND_FAIL, "该挂号不能取消");
				}
				reg.put("regStatus", 3);
				if (reg.getIntValue("payStatus") == 2) {
					reg.put("payStatus", 5);
				}
				for (Object item : findAll("slots", "regId", reg.get("regId"))) {
					((JSONObject) item).remove("regId");
				}
				return "";
			}
		});
	}

	private JSONObject submit(Request request) throws Fault {
		String usId = request.usId();
		JSONObject param = request.param;
		JSONObject patient = null;
		for (Object item : findAll("patients", "usId", usId)) {
			if (same((JSONObject) item, "patId", param.get("patId"))) {
				patient = (JSONObject) item;
			}
		}
		if (patient == null) {
			throw new Fault(HospitalServer.KIND_FAIL, "请选择就诊人");
		}
		JSONObject sch = schedule(find("schedules", "schId", param.get("schId")));
		JSONObject slot = null;
		for (Object item : freeSlots(sch.get("schId"))) {
			if (param.get("signalId") == null || same((JSONObject) item, "signalId", param.get("signalId"))) {
				slot = (JSONObject) item;
				break;
			}
		}
		if (slot == null) {
			throw new Fault(HospitalServer.KIND_FAIL, "该号源已约满，请选择其他号源");
		}
		JSONObject doctor = find("doctors", "docId", sch.get("docId"));
		long regId = nextRegId++;
		double cost = sch.getDoubleValue("regFee") + sch.getDoubleValue("serviceFee");
		int olPayFlag = sch.getIntValue("olPayFlag");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject reg = new JSONObject();
		reg.put("regId", regId);
		reg.put("usId", usId);
		reg.put("hosId", sch.get("hosId"));
		reg.put("hosName", doctor.get("hosName"));
		reg.put("deptId", sch.get("deptId"));
		reg.put("deptName", sch.get("deptName"));
		reg.put("sectId", doctor.get("sectId"));
		reg.put("docId", doctor.get("docId"));
		reg.put("docName", doctor.get("name"));
		reg.put("mediLevelName", doctor.get("mediLevelName"));
		reg.put("headPhoto", doctor.get("headPhoto"));
		reg.put("schId", sch.get("schId"));
		reg.put("schLevel", sch.get("schLevel"));
		reg.put("expectDate", sch.get("schDate"));
		reg.put("dayType", sch.get("dayType"));
		reg.put("expectStime", slot.get("expectStime"));
		reg.put("expectEtime", slot.get("expectEtime"));
		reg.put("takeIndex", slot.get("takeIndex"));
		reg.put("takePassword", String.valueOf(regId % 10000));
		reg.put("expectAddr", sch.get("clinicAddr"));
		reg.put("patId", patient.get("patId"));
		reg.put("patName", patient.get("patName"));
		reg.put("phoneNo", patient.get("phoneNo"));
		reg.put("pcId", param.get("pcId"));
		for (Object item : findAll("patientCards", "pcId", param.get("pcId"))) {
			reg.put("patCardNo", ((JSONObject) item).get("patCardNo"));
			reg.put("patCardName", ((JSONObject) item).get("patCardName"));
		}
		reg.put("regFee", sch.get("regFee"));
		reg.put("serviceFee", sch.get("serviceFee"));
		reg.put("cost", cost);
		reg.put("actualPayAmount", cost);
		reg.put("payBy", -1);
		reg.put("olPayFlag", olPayFlag);
		reg.put("payStatus", 0);
		reg.put("payCountDown", olPayFlag == 1 ? 900 : 0);
		reg.put("regStatus", 1);
		reg.put("expiredStatus", 1);
		reg.put("regType", param.get("regType"));
		reg.put("createTime", now);
		s.records("registrations").add(reg);
		slot.put("regId", regId);

		JSONObject res = new JSONObject();
		res.put("regId", regId);
		res.put("olPayFlag", olPayFlag);
		res.put("cost", cost);
		res.put("createTime", now);
		res.put("takePassword", reg.get("takePassword"));
		res.put("phoneNo", reg.get("phoneNo"));
		return res;
	}

	/**
	 * 关注医生、取消关注、关注状态与关注列表
	 */
	private void addFollowHandlers() {
		s.handle("80050/500", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				if (!followed(usId, request.param.get("docId"))) {
					JSONObject follow = new JSONObject();
					follow.put("usId", usId);
					follow.put("docId", request.param.get("docId"));
					s.records("follows").add(follow);
				}
				return true;
			}
		});
		s.handle("80050/501", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				for (Object item : findAll("follows", "usId", usId)) {
					if (same((JSONObject) item, "docId", request.param.get("docId"))) {
						s.records("follows").remove(item);
					}
				}
				return true;
			}
		});
		s.handle("80050/502", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject res = new JSONObject();
				res.put("ifShoreUp", followed(request.usId(), request.param.get("docId")));
				return res;
			}
		});
		s.handle("80050/503", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONArray result = new JSONArray();
				for (Object item : findAll("follows", "usId", request.usId())) {
					result.add(find("doctors", "docId", ((JSONObject) item).get("docId")));
				}
				return page(result, request.param);
			}
		});
	}

	private boolean followed(String usId, Object docId) {
		for (Object item : findAll("follows", "usId", usId)) {
			if (same((JSONObject) item, "docId", docId)) {
				return true;
			}
		}
		return false;
	}
}
