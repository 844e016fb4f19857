/*
 * Answers the pay, pay status, credit and coupon routes from shared "payOrders", "coupons",
 * "couponBatches" and "creditSigns" records. A created order is unpaid when its amount is above
 * zero and paid otherwise. Signing an order (60082/110) marks it paid when the applied coupon is
 * FULLCASH. Otherwise it marks the order paid only if payNextOrder queued a "PAID" answer, and
 * each signing uses up one queued answer. The status routes only read tradeStatus. Each user can
 * take a coupon batch once, and signing with a coupon sets that coupon's useFlag to Y.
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
 * STAND-IN (stubs/): the hospital server's answers for payments and coupons: pay channels, pay orders
 * (records("payOrders"), tradeStatus 0 unpaid / 2 paid), their signatures, sync and status (pay bus 60082),
 * the pay page's credit check (80160/190) and credit-pay signing, the order-state queries of the pay status
 * screen (self pay 80150/403, recharge 80170/101) and coupons (80240). Seed records in pay-data.json.
 * <p>
 * Billing: an order stays unpaid until its channel reports it paid. The channel stand-in reports nothing
 * unless a test asked for it with {@link #payNextOrder(HospitalServer)}: the next order signed for payment is
 * then marked paid (as the channel's notice to the server would). An order with nothing to pay (no amount,
 * or a full-cash coupon) is paid at once. The app sends the amount after a cash or discount coupon.
 */
public class PayHandlers {

	public static final int UNPAID = 0;
	public static final int PAID = 2;

	private static final String PAY_BUS = "60082/";
	private static final String COUPON_BUS = "80240/";

	private final HospitalServer s;

	private PayHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("pay-data.json");
		PayHandlers h = new PayHandlers(s);
		h.addOrderHandlers();
		h.addStatusHandlers();
		h.addCreditHandlers();
		h.addCouponHandlers();
	}

	/**
	 * For tests only: the channel reports the next order signed for payment as paid.
	 */
	public static void payNextOrder(HospitalServer s) {
		s.records("payChannelAnswers").add("PAID");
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

	private JSONObject order(Request request) throws Fault {
		JSONObject order = find("payOrders", "orderId", request.param.get("orderId"));
		if (order == null) {
			throw new Fault(HospitalServer.KIND_FAIL, "订单不存在");
		}
		return order;
	}

	private static JSONObject tradeStatus(JSONObject order) {
		JSONObject res = new JSONObject();
		res.put("tradeStatus", order == null ? UNPAID : order.getIntValue("tradeStatus"));
		return res;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 支付渠道、创建订单（云医院101、单门诊102）、支付签名、支付同步
	 */
	private void addOrderHandlers() {
		s.handle(PAY_BUS + "100", new Handler() {
			@Override
			public Object handle(Request request) {
				return s.records("payChannels");
			}
		});
		Handler create = new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject order = (JSONObject) request.param.clone();
				order.put("usId", request.usId());
				order.put("orderId", 90001 + s.records("payOrders").size());
				order.put("tradeTime", now());
				// 金额为空或0：无需支付
				order.put("tradeStatus", order.getDoubleValue("amount") > 0 ? UNPAID : PAID);
				s.records("payOrders").add(order);
				JSONObject res = new JSONObject();
				res.put("orderId", order.get("orderId"));
				res.put("tradeTime", order.get("tradeTime"));
				return res;
			}
		};
		s.handle(PAY_BUS + "101", create);
		s.handle(PAY_BUS + "102", create);
		s.handle(PAY_BUS + "110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject order = order(request);
				order.put("channel", request.param.get("channel"));
				JSONObject coupon = find("coupons", "cpUseId", request.param.get("cpUseId"));
				if (coupon != null) {
					coupon.put("useFlag", "Y");
					// 全额抵扣券：无需支付
					if ("FULLCASH".equals(coupon.getString("deductType"))) {
						order.put("tradeStatus", PAID);
					}
				}
				JSONObject res = new JSONObject();
				res.put("isPay", order.getIntValue("tradeStatus") != PAID);
				if (res.getBooleanValue("isPay")) {
					res.put("sign", sign(order, request.param.getString("returnUrl")));
					if (!s.records("payChannelAnswers").isEmpty()) {
						s.records("payChannelAnswers").remove(0);
						order.put("tradeStatus", PAID);
					}
				}
				return res;
			}
		});
		s.handle(PAY_BUS + "111", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return tradeStatus(order(request));
			}
		});
		s.handle(PAY_BUS + "112", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return tradeStatus(order(request));
			}
		});
	}

	/**
	 * 各渠道的签名：支付宝订单串、微信参数JSON、网页支付页面
	 */
	private static String sign(JSONObject order, String returnUrl) throws Fault {
		String orderId = order.getString("orderId");
		String amount = String.format("%.2f", order.getDoubleValue("amount"));
		switch (order.getIntValue("channel")) {
			case 2:
				return "out_trade_no=" + orderId + "&total_amount=" + amount + "&sign=stub";
			case 3:
				JSONObject weChat = new JSONObject();
				weChat.put("appid", "wxstub");
				weChat.put("partnerId", "stub");
				weChat.put("prepayId", "prepay" + orderId);
				weChat.put("tenPackage", "Sign=WXPay");
				weChat.put("nonceStr", orderId);
				weChat.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
				weChat.put("sign", "stub");
				return weChat.toJSONString();
			case 12:
			case 13:
			case 21:
			case 22:
			case 31:
			case 36:
				String back = returnUrl == null ? "http://www.payreturn.example/" : returnUrl;
				return "<html><body><p>订单" + orderId + " 应付￥" + amount + "</p><a href=\"" + back + "\">返回</a></body></html>";
			default:
				throw new Fault(HospitalServer.KIND_FAIL, "不支持的支付方式");
		}
	}

	/**
	 * 支付结果页查询订单状态：自费缴费（按支付订单号）、预交金充值（按充值单号）
	 */
	private void addStatusHandlers() {
		s.handle("80150/403", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject order = order(request);
				JSONObject res = new JSONObject();
				// PayEnums.PayConfirmStatus：0状态未知，2确认成功
				res.put("orderStatus", order.getIntValue("tradeStatus") == PAID ? 2 : 0);
				res.put("list", new JSONArray());
				return res;
			}
		});
		s.handle("80170/101", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject found = null;
				for (Object item : s.records("payOrders")) {
					JSONObject order = (JSONObject) item;
					if (order.getIntValue("bizType") == 3 && request.param.get("prrId") != null
							&& request.param.getString("prrId").equals(order.getString("bizId"))) {
						found = order;
					}
				}
				return tradeStatus(found);
			}
		});
	}

	/**
	 * 支付页的就诊人信用就医授权（未授权），信用付签约：查询（0未签约 1已签约 2已解约）、签约地址、解约
	 */
	private void addCreditHandlers() {
		s.handle("80160/190", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject res = new JSONObject();
				res.put("userAuthFlag", false);
				res.put("cmAuthFlag", false);
				return res;
			}
		});
		s.handle(PAY_BUS + "120", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject sign = find("creditSigns", "usId", request.usId());
				JSONObject res = new JSONObject();
				res.put("signStatus", sign == null ? "0" : sign.getString("signStatus"));
				return res;
			}
		});
		s.handle(PAY_BUS + "121", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				JSONObject res = new JSONObject();
				// 签约在支付宝完成，替身不会回报已签约
				res.put("sign", "http://www.creditsign.example/?returnUrl=" + request.param.getString("returnUrl"));
				return res;
			}
		});
		s.handle(PAY_BUS + "123", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject sign = find("creditSigns", "usId", request.usId());
				if (sign != null) {
					sign.put("signStatus", "2");
				}
				return new JSONObject();
			}
		});
	}

	/**
	 * 优惠券：可领取的券、领取、我的券（分页）、订单可用的券
	 */
	private void addCouponHandlers() {
		s.handle(COUPON_BUS + "110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray result = new JSONArray();
				for (Object item : s.records("couponBatches")) {
					JSONObject batch = (JSONObject) item;
					if (batch.getString("opType").equals(request.param.getString("opType")) && taken(usId, batch) == null) {
						result.add(batch);
					}
				}
				return result;
			}
		});
		s.handle(COUPON_BUS + "130", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject batch = find("couponBatches", "cpBatchId", request.param.getString("cpBatchId"));
				if (batch == null) {
					throw new Fault(HospitalServer.KIND_FAIL, "优惠券不存在");
				}
				if (taken(usId, batch) != null) {
					throw new Fault(HospitalServer.KIND_FAIL, "已领取过该优惠券");
				}
				JSONObject coupon = (JSONObject) batch.clone();
				coupon.remove("opType");
				coupon.put("usId", usId);
				coupon.put("cpUseId", "U" + (70001 + s.records("coupons").size()));
				coupon.put("useFlag", "N");
				coupon.put("expireStatus", 0);
				coupon.put("takeTime", now());
				s.records("coupons").add(coupon);
				return null;
			}
		});
		s.handle(COUPON_BUS + "140", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONArray mine = new JSONArray();
				for (Object item : s.records("coupons")) {
					if (request.usId().equals(((JSONObject) item).getString("usId"))) {
						mine.add(item);
					}
				}
				int pageSize = request.param.getIntValue("pageSize") > 0 ? request.param.getIntValue("pageSize") : mine.size();
				int from = Math.min(Math.max(request.param.getIntValue("pageNum") - 1, 0) * pageSize, mine.size());
				JSONObject res = new JSONObject();
				res.put("list", new JSONArray(mine.subList(from, Math.min(from + pageSize, mine.size()))));
				res.put("total", mine.size());
				return res;
			}
		});
		s.handle(COUPON_BUS + "160", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONArray result = new JSONArray();
				for (Object item : s.records("coupons")) {
					JSONObject coupon = (JSONObject) item;
					JSONArray bizTypes = coupon.getJSONArray("bizTypes");
					if (usId.equals(coupon.getString("usId")) && "N".equals(coupon.getString("useFlag"))
							&& coupon.getIntValue("expireStatus") != -1
							&& (bizTypes == null || bizTypes.contains(request.param.getInteger("bizType")))) {
						result.add(coupon);
					}
				}
				return result;
			}
		});
	}

	private JSONObject taken(String usId, JSONObject batch) {
		for (Object item : s.records("coupons")) {
			JSONObject coupon = (JSONObject) item;
			if (usId.equals(coupon.getString("usId")) && batch.getString("cpBatchId").equals(coupon.getString("cpBatchId"))) {
				return coupon;
			}
		}
		return null;
	}
}
