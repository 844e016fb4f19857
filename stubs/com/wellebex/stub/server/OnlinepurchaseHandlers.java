package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Fault;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN (stubs/): the hospital server's answers for online drug purchase (OnlinepurchaseRequestManager, bus 80200):
 * drugs to fetch at the hospital (113), matching prescriptions to drug stores (114), delivery for the chosen address
 * (115), placing the order (116) and the purchase record (117). Seed records in onlinepurchase-data.json: "drugStores"
 * (delivery method and the cities they deliver to; a store with isUrl has its own cashier page), "drugOffers" (what a
 * store supplies for a prescription, by accPscriptId), "drugMatches" and "drugOrders" (kept with what the app posts),
 * "hosDrugs" (costs of a prescription's drugs at the hospital).
 * <p>
 * An order is paid through the pay stand-in (records("payOrders") of PayHandlers, bizType 6, bizId the order number);
 * the store takes a paid order and gives it its own order number (dpOrderNo), which the record then shows.
 */
public class OnlinepurchaseHandlers {

	/** PayBizType.DrugFromOnline */
	private static final int BIZ_TYPE_DRUG = 6;

	private final HospitalServer s;

	private OnlinepurchaseHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("onlinepurchase-data.json");
		new OnlinepurchaseHandlers(s).addHandlers();
	}

	private JSONObject find(String name, String key, Object value) {
		for (Object item : s.records(name)) {
			JSONObject record = (JSONObject) item;
			if (value != null && value.toString().equals(record.getString(key))) {
				return record;
			}
		}
		return null;
	}

	/** 用户的购药匹配记录 */
	private JSONObject match(Request request) throws Fault {
		JSONObject match = find("drugMatches", "matchId", request.param.getString("matchId"));
		if (match == null || !request.usId().equals(match.getString("usId"))) {
			throw new Fault(HospitalServer.KIND_FAIL, "购药信息不存在");
		}
		return match;
	}

	/** 收货地址：指定的地址，未指定时为用户的默认地址 */
	private JSONObject address(String usId, Long uaId) {
		for (Object item : s.records("recvAddrs")) {
			JSONObject addr = (JSONObject) item;
			if (usId.equals(addr.getString("usId")) && (uaId == null ? addr.getBooleanValue("defaulted") : uaId.equals(addr.getLong("uaId")))) {
				return addr;
			}
		}
		return null;
	}

	/** 药店对该地址的配送方式，不在配送范围时为null */
	private static JSONObject delivery(JSONObject store, JSONObject address) {
		JSONArray cities = store.getJSONArray("deliveryCities");
		boolean reachable = address != null && cities != null && cities.contains(address.getString("city"));
		return reachable ? store.getJSONObject("delivery") : null;
	}

	private boolean isPaid(JSONObject order) {
		for (Object item : s.records("payOrders")) {
			JSONObject pay = (JSONObject) item;
			if (pay.getIntValue("bizType") == BIZ_TYPE_DRUG && order.getString("orderNo").equals(pay.getString("bizId"))
					&& pay.getIntValue("tradeStatus") == PayHandlers.PAID) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject addrRes(JSONObject address) {
		JSONObject res = address == null ? null : (JSONObject) address.clone();
		if (res != null) {
			res.remove("usId");
		}
		return res;
	}

	private static JSONObject matchRes(JSONObject match) {
		JSONObject res = (JSONObject) match.clone();
		res.remove("usId");
		res.remove("uaId");
		return res;
	}

	private void addHandlers() {
		// 医院取药：处方药品费用与取药地点，处方已缴费时isPay
		s.handle("80200/113", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject hosDrugs = find("hosDrugs", "pscriptId", request.param.get("pscriptId"));
				if (hosDrugs == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "处方不存在");
				}
				JSONObject prescription = find("prescriptions", "pscriptId", hosDrugs.get("pscriptId"));
				boolean paid = prescription != null && prescription.getIntValue("payOff") == 1;
				for (Object item : s.records("payOrders")) {
					JSONObject pay = (JSONObject) item;
					JSONArray costIds = pay.getJSONArray("costIds");
					paid |= prescription != null && pay.getIntValue("tradeStatus") == PayHandlers.PAID && costIds != null
							&& costIds.contains(prescription.get("costId"));
				}
				JSONObject hospital = (JSONObject) find("hospitals", "hosId", hosDrugs.get("hosId")).clone();
				hospital.put("drugGetAddress", hosDrugs.get("drugGetAddress"));
				hospital.put("drugGetNotice", hosDrugs.get("drugGetNotice"));
				JSONObject res = new JSONObject();
				res.put("isPay", paid);
				res.put("drugs", hosDrugs.get("drugs"));
				res.put("hosAddress", hospital);
				return res;
			}
		});
		// 处方匹配药店：每个供应其中处方的药店一条，药品金额按单价×数量
		s.handle("80200/114", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray ids = request.param.getJSONArray("accPscriptIds");
				Map<Integer, JSONObject> byStore = new LinkedHashMap<Integer, JSONObject>();
				for (Object item : s.records("drugOffers")) {
					JSONObject offer = (JSONObject) item;
					JSONObject prescription = find("prescriptions", "accPscriptId", offer.get("accPscriptId"));
					if (ids == null || !ids.contains(offer.getString("accPscriptId")) || prescription == null) {
						continue;
					}
					JSONObject store = find("drugStores", "dpId", offer.get("dpId"));
					JSONObject match = byStore.get(store.getInteger("dpId"));
					if (match == null) {
						match = new JSONObject();
						match.put("matchId", "M" + (s.records("drugMatches").size() + 1));
						match.put("usId", usId);
						for (String key : new String[]{"dpId", "hosId", "dpName", "isUrl", "apiUrl", "reminder"}) {
							match.put(key, store.get(key));
						}
						match.put("patId", prescription.get("patId"));
						match.put("isMatched", true);
						match.put("psIds", new JSONArray());
						s.records("drugMatches").add(match);
						byStore.put(store.getInteger("dpId"), match);
					}
					double total = match.getDoubleValue("drugTotalSelfFee");
					JSONArray dtls = new JSONArray();
					for (Object d : offer.getJSONArray("dtls")) {
						JSONObject dtl = (JSONObject) ((JSONObject) d).clone();
						double sum = dtl.getDoubleValue("price") * dtl.getIntValue("amount");
						dtl.put("pscriptId", prescription.get("pscriptId"));
						dtl.put("sum", String.format("%.2f", sum));
						dtls.add(dtl);
						total += sum;
					}
					JSONObject ps = new JSONObject();
					ps.put("pscriptId", prescription.get("pscriptId"));
					ps.put("accBizId", offer.get("accPscriptId"));
					ps.put("accessPatId", prescription.getString("patId"));
					ps.put("dtls", dtls);
					match.getJSONArray("psIds").add(ps);
					match.put("drugTotalSelfFee", String.format("%.2f", total));
				}
				JSONArray result = new JSONArray();
				for (JSONObject match : byStore.values()) {
					result.add(matchRes(match));
				}
				return result;
			}
		});
		// 收货地址与配送方式：记下所选地址，下单时按此配送
		s.handle("80200/115", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject match = match(request);
				JSONObject address = address(match.getString("usId"), request.param.getLong("uaId"));
				match.put("uaId", address == null ? null : address.get("uaId"));
				JSONObject res = new JSONObject();
				res.put("address", addrRes(address));
				res.put("delivery", delivery(find("drugStores", "dpId", match.get("dpId")), address));
				return res;
			}
		});
		// 下单：须已选收货地址且配送方式可用
		s.handle("80200/116", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject match = match(request);
				JSONObject store = find("drugStores", "dpId", match.get("dpId"));
				JSONObject address = match.get("uaId") == null ? null : address(match.getString("usId"), match.getLong("uaId"));
				if (address == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "请选择收货地址");
				}
				JSONObject delivery = delivery(store, address);
				if (delivery == null || !delivery.getString("deliveryId").equals(request.param.getString("deliveryId"))) {
					throw new Fault(HospitalServer.KIND_FAIL, "该地址不在药店配送范围内");
				}
				JSONObject order = new JSONObject();
				order.put("orderNo", 70001L + s.records("drugOrders").size());
				order.put("usId", match.get("usId"));
				order.put("matchId", match.get("matchId"));
				order.put("dpId", match.get("dpId"));
				order.put("uaId", match.get("uaId"));
				order.put("deliveryId", delivery.get("deliveryId"));
				order.put("totalFee", match.getDoubleValue("drugTotalSelfFee") + delivery.getDoubleValue("deliveryFee"));
				order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				s.records("drugOrders").add(order);
				JSONObject res = new JSONObject();
				res.put("orderNo", order.get("orderNo"));
				return res;
			}
		});
		// 购药记录：按订单号或处方（该处方最近的订单）；已支付的订单由药店接单并有药店订单号
		s.handle("80200/117", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject order = null;
				for (Object item : s.records("drugOrders")) {
					JSONObject o = (JSONObject) item;
					JSONObject match = find("drugMatches", "matchId", o.get("matchId"));
					boolean forPrescription = false;
					for (Object ps : match.getJSONArray("psIds")) {
						forPrescription |= ((JSONObject) ps).getString("pscriptId").equals(request.param.getString("pscriptId"));
					}
					if (usId.equals(o.getString("usId")) && (o.getString("orderNo").equals(request.param.getString("orderNo")) || forPrescription)) {
						order = o;
					}
				}
				if (order == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "购药记录不存在");
				}
				if (order.get("dpOrderNo") == null && isPaid(order)) {
					order.put("dpOrderNo", "DP" + order.get("orderNo"));
				}
				JSONObject store = find("drugStores", "dpId", order.get("dpId"));
				JSONObject address = address(usId, order.getLong("uaId"));
				JSONObject res = new JSONObject();
				res.put("dpOrderNo", order.get("dpOrderNo"));
				res.put("hotline", store.get("hotline"));
				res.put("createTime", order.get("createTime"));
				res.put("totalFee", order.get("totalFee"));
				res.put("match", matchRes(find("drugMatches", "matchId", order.get("matchId"))));
				res.put("address", addrRes(address));
				res.put("delivery", delivery(store, address));
				return res;
			}
		});
	}
}
