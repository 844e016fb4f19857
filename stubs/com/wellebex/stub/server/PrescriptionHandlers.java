package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Fault;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * STAND-IN (stubs/): the hospital server's answers for prescriptions (PrescriptionRequestManager 80190/402, 403, 410;
 * the unpaid consultation prescription OnlinetreatRequestManager.getUnpaidPrescriptionDetail 80190/870), reports
 * (ReportRequestManager 80180/100, 110, 120) and the health archive (ArchiveRequestManager 80210/100). Seed records in
 * prescription-data.json: "prescriptions" (per card and patient, "daysAgo" days before today, drug lines, "costId" of
 * the outpatient fee that pays it), "consPrescriptions" (by prescriptionKey), "reports" (per card and patient, by
 * sheetType, "daysAgo"), "emrs" (medical records by accessEmrId) and "archiveRecords" (per patient).
 * <p>
 * A prescription counts as paid once a self-pay order holding its costId is paid (records("payOrders") of PayHandlers).
 * A patient without a hospital card gets the no-card error (400901003) for the archive.
 */
public class PrescriptionHandlers {

	private static final String KIND_NO_CARD = "400901003";

	private final HospitalServer s;

	private PrescriptionHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("prescription-data.json");
		PrescriptionHandlers h = new PrescriptionHandlers(s);
		h.dateRecords("prescriptions", "createTime");
		h.dateRecords("reports", "checkDate");
		h.addPrescriptionHandlers();
		h.addReportHandlers();
		h.addArchiveHandlers();
	}

	private static boolean same(JSONObject record, String key, Object value) {
		return value != null && value.toString().equals(record.getString(key));
	}

	/** 列表中有与value字面相同的值 */
	private static boolean contains(JSONArray list, Object value) {
		for (int i = 0; list != null && value != null && i < list.size(); i++) {
			if (value.toString().equals(list.getString(i))) {
				return true;
			}
		}
		return false;
	}

	/** 参数为空时不限 */
	private static boolean matches(JSONObject record, JSONObject param, String key) {
		return param.get(key) == null || same(record, key, param.get(key));
	}

	/** 日期(yyyy-MM-dd开头)在参数startDate与endDate之间，参数为空时不限 */
	private static boolean inDates(String date, JSONObject param) {
		String day = date.substring(0, 10);
		String start = param.getString("startDate");
		String end = param.getString("endDate");
		return (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0);
	}

	/** 分页：{list, total} */
	private static JSONObject page(List<JSONObject> all, JSONObject param) {
		int size = param.getIntValue("pageSize") > 0 ? param.getIntValue("pageSize") : all.size();
		int from = Math.max(param.getIntValue("pageNum") - 1, 0) * size;
		JSONObject res = new JSONObject();
		res.put("list", new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())))));
		res.put("total", all.size());
		return res;
	}

	private static String html(String title, List<Object> lines) {
		StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3>");
		for (Object line : lines) {
			html.append("<p>").append(line).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	/** 种子记录的日期：daysAgo天前 */
	private void dateRecords(String name, String key) {
		for (Object item : s.records(name)) {
			JSONObject record = (JSONObject) item;
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -record.getIntValue("daysAgo"));
			record.put(key, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00");
		}
	}

	private JSONObject find(String name, String key, Object value) {
		for (Object item : s.records(name)) {
			if (same((JSONObject) item, key, value)) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	/** 门诊缴费订单已支付该费用 */
	private boolean isPaid(Object costId) {
		for (Object item : s.records("payOrders")) {
			JSONObject order = (JSONObject) item;
			if (order.getIntValue("tradeStatus") == PayHandlers.PAID && contains(order.getJSONArray("costIds"), costId)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject prescriptionRes(JSONObject prescription) {
		JSONObject res = new JSONObject();
		for (String key : new String[]{"pscriptId", "accPscriptId", "feeType", "opmFlag", "deptName", "docName", "createTime"}) {
			res.put(key, prescription.get(key));
		}
		return res;
	}

	/** 处方详情：就诊人信息取自就诊人与就诊卡，明细为各处方的药品 */
	private JSONObject detailRes(List<JSONObject> prescriptions) {
		JSONObject first = prescriptions.get(0);
		JSONObject patient = find("patients", "patId", first.get("patId"));
		JSONObject card = find("patientCards", "pcId", first.get("pcId"));
		JSONObject res = new JSONObject();
		res.put("patName", patient.get("patName"));
		res.put("patCardNo", card == null ? null : card.get("patCardNo"));
		res.put("patGender", patient.getIntValue("sex") == 1 ? "男" : "女");
		res.put("patAge", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(patient.getString("birthday").substring(0, 4)));
		res.put("createTime", first.get("createTime"));
		res.put("depName", first.get("deptName"));
		res.put("diagnosis", first.get("diagnosis"));
		res.put("docDigitalStamp", first.get("docDigitalStamp"));
		res.put("isDctPres", first.getIntValue("isDctPres"));
		res.put("isPayOff", first.getIntValue("payOff") == 1 || isPaid(first.get("costId")) ? 1 : 0);
		res.put("warmReminder", first.get("warmReminder"));
		JSONArray list = new JSONArray();
		for (JSONObject prescription : prescriptions) {
			JSONObject item = new JSONObject();
			item.put("pscriptId", prescription.get("pscriptId"));
			item.put("accPscriptId", prescription.get("accPscriptId"));
			item.put("detailList", prescription.get("drugs"));
			list.add(item);
		}
		res.put("prescriptions", list);
		return res;
	}

	/**
	 * 医院处方列表（410，按卡、就诊人、开方日期分页）、线上处方（402，按处方id）、处方详情（403，按处方笺单号或批次号）、
	 * 问诊待缴费处方详情（870）
	 */
	private void addPrescriptionHandlers() {
		s.handle("80190/410", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				List<JSONObject> result = new ArrayList<JSONObject>();
				for (Object item : s.records("prescriptions")) {
					JSONObject prescription = (JSONObject) item;
					if (matches(prescription, request.param, "pcId") && matches(prescription, request.param, "patId")
							&& inDates(prescription.getString("createTime"), request.param)) {
						result.add(prescriptionRes(prescription));
					}
				}
				return page(result, request.param);
			}
		});
		s.handle("80190/402", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONArray ids = request.param.getJSONArray("pscriptIds");
				JSONArray result = new JSONArray();
				for (Object item : s.records("prescriptions")) {
					JSONObject prescription = (JSONObject) item;
					if (contains(ids, prescription.get("pscriptId"))) {
						result.add(prescriptionRes(prescription));
					}
				}
				return result;
			}
		});
		s.handle("80190/403", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONArray ids = request.param.getJSONArray("accessPrescriptIds");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Object item : s.records("prescriptions")) {
					JSONObject prescription = (JSONObject) item;
					if (ids != null ? contains(ids, prescription.get("accPscriptId"))
							: same(prescription, "batchNo", request.param.get("batchNo"))) {
						found.add(prescription);
					}
				}
				if (found.isEmpty()) {
					throw new Fault(HospitalServer.KIND_FAIL, "处方不存在");
				}
				return detailRes(found);
			}
		});
		s.handle("80190/870", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject prescription = find("consPrescriptions", "prescriptionKey", request.param.get("prescriptionKey"));
				if (prescription == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "处方不存在");
				}
				return prescription;
			}
		});
	}

	/**
	 * 报告单列表（100，按卡、就诊人、报告类型、检查日期分页）、报告单详情（110）、病历详情（120，返回html）
	 */
	private void addReportHandlers() {
		s.handle("80180/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				List<JSONObject> result = new ArrayList<JSONObject>();
				for (Object item : s.records("reports")) {
					JSONObject report = (JSONObject) item;
					if (matches(report, request.param, "pcId") && matches(report, request.param, "patId")
							&& matches(report, request.param, "sheetType") && matches(report, request.param, "accessRecordId")
							&& inDates(report.getString("checkDate"), request.param)) {
						JSONObject res = (JSONObject) report.clone();
						res.remove("lines");
						result.add(res);
					}
				}
				return page(result, request.param);
			}
		});
		s.handle("80180/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject report = find("reports", "id", request.param.get("sheetId"));
				if (report == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "报告不存在");
				}
				JSONObject res = new JSONObject();
				res.put("htmlTemplate", html(report.getString("sheetName"), report.getJSONArray("lines")));
				return res;
			}
		});
		s.handle("80180/120", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject emr = find("emrs", "accessEmrId", request.param.get("accessEmrId"));
				if (emr == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "病历不存在");
				}
				return html(emr.getString("title"), emr.getJSONArray("lines"));
			}
		});
	}

	/**
	 * 档案记录（100，按就诊人分页）；就诊人没有就诊卡时返回无卡错误
	 */
	private void addArchiveHandlers() {
		s.handle("80210/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				if (find("patientCards", "patId", request.param.get("patId")) == null) {
					throw new Fault(KIND_NO_CARD, "该就诊人暂无就诊卡");
				}
				List<JSONObject> result = new ArrayList<JSONObject>();
				for (Object item : s.records("archiveRecords")) {
					if (same((JSONObject) item, "patId", request.param.get("patId"))) {
						result.add((JSONObject) item);
					}
				}
				return page(result, request.param);
			}
		});
	}
}
