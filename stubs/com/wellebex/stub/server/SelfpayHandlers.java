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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN (stubs/): the hospital server's answers for outpatient fees (self pay, SelfpayRequestManager 80150/*) and
 * inpatient stays (HospitalizedRequestManager 80170/100, 102, 103, 104). Seed records in selfpay-data.json:
 * "unpaidGroups" (a card's unpaid fee groups with their orders), "unpaidCards" (per card: select-all, hint, medical
 * insurance status), "hisFees" (fees paid earlier, "daysAgo" days before today), "hosStays" (stays with their fees by
 * day) and "hosRecharges" (recharge orders the app creates).
 * <p>
 * A fee counts as paid once a self-pay order holding its costId is paid (records("payOrders") of PayHandlers); it then
 * leaves the unpaid list and shows in the history. A stay's deposit balance grows by each paid recharge order, and
 * the paid recharge orders are the stay's recharge records.
 */
public class SelfpayHandlers {

	private static final int BIZ_SELFPAY = 2;
	private static final int BIZ_RECHARGE = 3;

	private final HospitalServer s;

	private SelfpayHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("selfpay-data.json");
		SelfpayHandlers h = new SelfpayHandlers(s);
		h.dateHisFees();
		h.addUnpaidHandlers();
		h.addHistoryHandlers();
		h.addHospitalizedHandlers();
	}

	private static boolean same(JSONObject record, String key, Object value) {
		return value != null && value.toString().equals(record.getString(key));
	}

	/** 参数为空时不限 */
	private static boolean matches(JSONObject record, JSONObject param, String key) {
		return param.get(key) == null || same(record, key, param.get(key));
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static String html(String title, List<String> lines) {
		StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3>");
		for (String line : lines) {
			html.append("<p>").append(line).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	private static JSONObject htmlRes(String title, List<String> lines) {
		JSONObject res = new JSONObject();
		res.put("htmlTemplate", html(title, lines));
		return res;
	}

	/** 种子缴费记录的缴费时间：daysAgo天前 */
	private void dateHisFees() {
		for (Object item : s.records("hisFees")) {
			JSONObject fee = (JSONObject) item;
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -fee.getIntValue("daysAgo"));
			fee.put("orderTime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00:00");
		}
	}

	/** 已支付的业务订单（bizType） */
	private List<JSONObject> paidOrders(int bizType) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (Object item : s.records("payOrders")) {
			JSONObject order = (JSONObject) item;
			if (order.getIntValue("bizType") == bizType && order.getIntValue("tradeStatus") == PayHandlers.PAID) {
				result.add(order);
			}
		}
		return result;
	}

	private Set<Long> paidCostIds() {
		Set<Long> costIds = new HashSet<Long>();
		for (JSONObject order : paidOrders(BIZ_SELFPAY)) {
			JSONArray ids = order.getJSONArray("costIds");
			for (int i = 0; ids != null && i < ids.size(); i++) {
				costIds.add(ids.getLong(i));
			}
		}
		return costIds;
	}

	/** 费用单（含所在组的卡号）；没有时为null */
	private JSONObject unpaidOrder(Object costId) {
		for (Object item : s.records("unpaidGroups")) {
			JSONObject group = (JSONObject) item;
			for (Object o : group.getJSONArray("orders")) {
				JSONObject order = (JSONObject) o;
				if (same(order, "costId", costId)) {
					JSONObject result = (JSONObject) order.clone();
					result.put("pcId", group.get("pcId"));
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * 待缴费用（400全部、402只含医生处方的组）、拉取处方（401）、待缴费用详情（301）
	 */
	private void addUnpaidHandlers() {
		s.handle("80150/400", unpaidList(false));
		s.handle("80150/402", unpaidList(true));
		s.handle("80150/401", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				return true;
			}
		});
		s.handle("80150/301", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				List<String> lines = new ArrayList<String>();
				JSONArray fees = request.param.getJSONArray("fees");
				for (int i = 0; fees != null && i < fees.size(); i++) {
					JSONObject order = unpaidOrder(fees.getJSONObject(i).get("costId"));
					if (order == null) {
						throw new Fault(HospitalServer.KIND_FAIL, "费用不存在");
					}
					lines.add(order.getString("accUnpaidFeeId") + " " + order.getString("deptName") + " " + order.getString("docName")
							+ " ￥" + String.format("%.2f", order.getDoubleValue("totalCost")));
				}
				return htmlRes("待缴费用明细", lines);
			}
		});
	}

	private Handler unpaidList(final boolean onlyPrescription) {
		return new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				Set<Long> paid = paidCostIds();
				JSONArray groups = new JSONArray();
				for (Object item : s.records("unpaidGroups")) {
					JSONObject group = (JSONObject) item;
					if (!same(group, "pcId", request.param.get("pcId")) || onlyPrescription && group.get("accessDocId") == null) {
						continue;
					}
					JSONArray orders = new JSONArray();
					double total = 0, self = 0, heal = 0;
					for (Object o : group.getJSONArray("orders")) {
						JSONObject order = (JSONObject) o;
						if (!paid.contains(order.getLong("costId"))) {
							orders.add(order);
							total += order.getDoubleValue("totalCost");
							self += order.getDoubleValue("selfCost");
							heal += order.getDoubleValue("healCost");
						}
					}
					if (!orders.isEmpty()) {
						JSONObject res = (JSONObject) group.clone();
						res.remove("pcId");
						res.put("orders", orders);
						res.put("totalOfGroup", round(total));
						res.put("feeOfGroup", round(self));
						res.put("medInsOfGroup", round(heal));
						groups.add(res);
					}
				}
				JSONObject res = new JSONObject();
				for (Object item : s.records("unpaidCards")) {
					if (same((JSONObject) item, "pcId", request.param.get("pcId"))) {
						res.putAll((JSONObject) item);
						res.remove("pcId");
					}
				}
				res.put("groups", groups);
				return res;
			}
		};
	}

	/** 卡的缴费记录：种子记录与在app中支付的费用，按缴费时间倒序 */
	private List<JSONObject> hisFees(JSONObject param) {
		List<JSONObject> fees = new ArrayList<JSONObject>();
		for (Object item : s.records("hisFees")) {
			JSONObject fee = (JSONObject) item;
			if (matches(fee, param, "pcId")) {
				fees.add(fee);
			}
		}
		for (JSONObject order : paidOrders(BIZ_SELFPAY)) {
			JSONArray ids = order.getJSONArray("costIds");
			for (int i = 0; ids != null && i < ids.size(); i++) {
				JSONObject unpaid = unpaidOrder(ids.get(i));
				if (unpaid != null && matches(unpaid, param, "pcId")) {
					JSONObject fee = new JSONObject();
					fee.put("pcId", unpaid.get("pcId"));
					fee.put("feeId", unpaid.get("accUnpaidFeeId"));
					fee.put("feeName", "门诊费用");
					fee.put("feeTotal", unpaid.get("totalCost"));
					fee.put("selfCost", unpaid.get("selfCost"));
					fee.put("healCost", unpaid.get("healCost"));
					fee.put("docName", unpaid.get("docName"));
					fee.put("deptName", unpaid.get("deptName"));
					fee.put("feeType", 1);
					fee.put("costId", unpaid.get("costId"));
					fee.put("orderTime", order.get("tradeTime"));
					fee.put("payStatus", 2);
					fees.add(fee);
				}
			}
		}
		Collections.sort(fees, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("orderTime").compareTo(a.getString("orderTime"));
			}
		});
		return fees;
	}

	/**
	 * 缴费记录（按时间段分页，100）、缴费明细（101）、订单详情（102）
	 */
	private void addHistoryHandlers() {
		s.handle("80150/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				String from = request.param.getString("stDate");
				String to = request.param.getString("edDate");
				List<JSONObject> fees = new ArrayList<JSONObject>();
				for (JSONObject fee : hisFees(request.param)) {
					String day = fee.getString("orderTime").substring(0, 10);
					if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
						fees.add(fee);
					}
				}
				int pageSize = request.param.getIntValue("pageSize") > 0 ? request.param.getIntValue("pageSize") : fees.size();
				int start = Math.min(Math.max(request.param.getIntValue("pageIndex") - 1, 0) * pageSize, fees.size());
				JSONObject res = new JSONObject();
				res.put("list", new JSONArray(new ArrayList<Object>(fees.subList(start, Math.min(start + pageSize, fees.size())))));
				res.put("total", fees.size());
				return res;
			}
		});
		s.handle("80150/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				for (JSONObject fee : hisFees(new JSONObject())) {
					if (same(fee, "feeId", request.param.get("feeId"))) {
						List<String> lines = new ArrayList<String>();
						lines.add("单号：" + fee.getString("feeId"));
						lines.add("科室：" + fee.getString("deptName") + " " + fee.getString("docName"));
						lines.add("金额：￥" + String.format("%.2f", fee.getDoubleValue("feeTotal")));
						lines.add("缴费时间：" + fee.getString("orderTime"));
						return htmlRes("缴费明细", lines);
					}
				}
				throw new Fault(HospitalServer.KIND_FAIL, "缴费记录不存在");
			}
		});
		s.handle("80150/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				for (Object item : s.records("payOrders")) {
					JSONObject order = (JSONObject) item;
					if (same(order, "orderId", request.param.get("costId"))) {
						List<String> lines = new ArrayList<String>();
						lines.add("订单号：" + order.getString("orderId"));
						lines.add("金额：￥" + String.format("%.2f", order.getDoubleValue("amount")));
						lines.add("下单时间：" + order.getString("tradeTime"));
						return htmlRes("订单详情", lines);
					}
				}
				throw new Fault(HospitalServer.KIND_FAIL, "订单不存在");
			}
		});
	}

	private JSONObject stay(Request request) throws Fault {
		request.usId();
		for (Object item : s.records("hosStays")) {
			JSONObject stay = (JSONObject) item;
			if (same(stay, "zyNo", request.param.get("zyNo")) && matches(stay, request.param, "patId")) {
				return stay;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "未查询到住院记录");
	}

	/** 支付渠道名称 */
	private String channelName(Object channel) {
		for (Object item : s.records("payChannels")) {
			if (same((JSONObject) item, "channel", channel)) {
				return ((JSONObject) item).getString("title");
			}
		}
		return null;
	}

	/** 住院的充值记录：已支付的预交金充值单（交易状态2充值成功） */
	private List<JSONObject> recharges(Object zyNo) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject order : paidOrders(BIZ_RECHARGE)) {
			for (Object item : s.records("hosRecharges")) {
				JSONObject recharge = (JSONObject) item;
				if (same(recharge, "prrId", order.get("bizId")) && same(recharge, "zyNo", zyNo)) {
					JSONObject res = new JSONObject();
					res.put("prrId", recharge.get("prrId"));
					res.put("zyNo", recharge.get("zyNo"));
					res.put("tradeStatus", 2);
					res.put("payByName", channelName(order.get("channel")));
					res.put("rechargeAmount", order.get("amount"));
					res.put("rechargeTime", order.get("tradeTime"));
					result.add(res);
				}
			}
		}
		return result;
	}

	/**
	 * 预交金充值单（100）、住院费用详情（102，某一天的费用清单和住院汇总）、就诊卡的住院记录（103）、住院的充值记录（104）
	 */
	private void addHospitalizedHandlers() {
		s.handle("80170/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject stay = stay(request);
				JSONObject recharge = new JSONObject();
				recharge.put("prrId", 7001L + s.records("hosRecharges").size());
				recharge.put("zyNo", stay.get("zyNo"));
				recharge.put("rechargeType", request.param.get("rechargeType"));
				s.records("hosRecharges").add(recharge);
				JSONObject res = new JSONObject();
				res.put("prrId", recharge.get("prrId"));
				return res;
			}
		});
		s.handle("80170/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject stay = stay(request);
				JSONObject res = new JSONObject();
				for (String key : new String[]{"zyNo", "deptName", "zyStatus", "cyxjStatus", "inHosDate", "leaveHosDate", "isSupportRecharge"}) {
					res.put(key, stay.get(key));
				}
				double balance = stay.getDoubleValue("depositBalance");
				for (JSONObject recharge : recharges(stay.get("zyNo"))) {
					balance += recharge.getDoubleValue("rechargeAmount");
				}
				res.put("depositBalance", round(balance));
				double total = 0, heal = 0;
				for (Object d : stay.getJSONArray("days")) {
					JSONObject day = (JSONObject) d;
					double dayTotal = 0, dayHeal = 0;
					JSONArray cates = new JSONArray();
					for (Object c : day.getJSONArray("cates")) {
						JSONObject cate = (JSONObject) ((JSONObject) c).clone();
						double cateCost = 0;
						for (Object i : cate.getJSONArray("items")) {
							JSONObject item = (JSONObject) i;
							cateCost += item.getDoubleValue("itemCost");
							dayHeal += item.getBooleanValue("medIns") ? item.getDoubleValue("itemCost") : 0;
						}
						cate.put("cateCost", round(cateCost));
						cates.add(cate);
						dayTotal += cateCost;
					}
					total += dayTotal;
					heal += dayHeal;
					if (same(day, "feeDate", request.param.get("feeDate"))) {
						res.put("cates", cates);
						res.put("mxTotalCost", round(dayTotal));
						res.put("mxHealCost", round(dayHeal));
						res.put("mxSelfCost", round(dayTotal - dayHeal));
					}
				}
				res.put("totalCost", round(total));
				res.put("healCost", round(heal));
				res.put("selfCost", round(total - heal));
				return res;
			}
		});
		s.handle("80170/103", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONArray stays = new JSONArray();
				for (Object item : s.records("hosStays")) {
					JSONObject stay = (JSONObject) item;
					if (same(stay, "pcId", request.param.get("pcId")) && matches(stay, request.param, "patId")) {
						JSONObject res = new JSONObject();
						for (String key : new String[]{"zyNo", "deptName", "inHosDate", "leaveHosDate"}) {
							res.put(key, stay.get(key));
						}
						stays.add(res);
					}
				}
				return stays;
			}
		});
		s.handle("80170/104", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return recharges(stay(request).get("zyNo"));
			}
		});
	}
}
