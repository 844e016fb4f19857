package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Fault;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * STAND-IN (stubs/): the hospital server's answers for the user area: account (login with image code after
 * repeated failures, sign-up, password reset, SMS/voice/image codes, head photo, IM account, push settings,
 * user extra counts), receiving addresses, order centre and my follow-up cards. Seed records in
 * user-data.json; the codes it issues are kept in records("smsCodes") and records("imageCodes"). The order centre
 * lists the orders the other areas keep (registrations, self-pay pay orders, drug orders, online-treatment
 * registrations, consultations, follow-up cards) as they stand.
 */
public class UserHandlers {

	/** 业务失败，由app统一提示（WellebexSessionManager只提示-1及4、60开头的码） */
	public static final String KIND_FAIL_TOAST = "600000000000001";
	/** 需要图形验证码（app打开图形验证页） */
	public static final String KIND_NEED_IMAGE_CODE = "600010000100036";
	/** 连续登录失败几次后需要图形验证码 */
	public static final int LOGIN_FAILS_BEFORE_IMAGE_CODE = 3;

	/** PayBizType：自费缴费、网上购药、复诊卡 */
	private static final int BIZ_SELFPAY = 2;
	private static final int BIZ_DRUG = 6;
	private static final int BIZ_REVISIT_CARD = 8;

	/** 3x5点阵数字0-9，每行3位，自上而下 */
	private static final int[] DIGITS = { 075557, 011111, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717 };

	private final HospitalServer s;
	private final Random random = new Random();
	private int loginFails;

	private UserHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("user-data.json");
		UserHandlers h = new UserHandlers(s);
		h.addAccountHandlers();
		h.addCodeHandlers();
		h.addUserHandlers();
		h.addAddrHandlers();
		h.addOrderHandlers();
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

	private JSONArray findAll(String name, String usId) {
		JSONArray result = new JSONArray();
		for (Object item : s.records(name)) {
			if (usId.equals(((JSONObject) item).getString("usId"))) {
				result.add(item);
			}
		}
		return result;
	}

	/** 第pageNum页（从1开始），{list, total} */
	private static JSONObject page(JSONArray all, JSONObject param) {
		int pageSize = param.getIntValue("pageSize") > 0 ? param.getIntValue("pageSize") : all.size();
		int from = Math.max(param.getIntValue("pageNum") - 1, 0) * pageSize;
		JSONObject res = new JSONObject();
		res.put("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()))));
		res.put("total", all.size());
		return res;
	}

	private String newCode(int length) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < length; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

	/**
	 * 登录（带连续失败后的图形验证码）、注册、找回密码
	 */
	private void addAccountHandlers() {
		s.handle("10000/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				if (loginFails >= LOGIN_FAILS_BEFORE_IMAGE_CODE) {
					throw new Fault(KIND_NEED_IMAGE_CODE, "请先输入图形验证码");
				}
				JSONObject user = find("users", "phoneNo", request.param.getString("username"));
				if (user == null || !user.getString("password").equals(request.param.getString("password"))) {
					loginFails++;
					throw new Fault(KIND_FAIL_TOAST, "账号或密码错误");
				}
				loginFails = 0;
				return s.issueTokens(user.getString("usId"));
			}
		});
		// 注册：短信验证码正确且手机号未注册时建账号，返回自动登录凭证
		s.handle("10020/102", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String phoneNo = request.param.getString("phoneNo");
				if (find("users", "phoneNo", phoneNo) != null) {
					throw new Fault(KIND_FAIL_TOAST, "该手机号已注册");
				}
				useSmsCode(phoneNo, "register", request.param.getString("smsCode"), true);
				JSONObject user = new JSONObject();
				user.put("usId", String.valueOf(10001 + s.records("users").size()));
				user.put("phoneNo", phoneNo);
				user.put("password", request.param.getString("password"));
				user.put("nickName", "");
				user.put("headPhoto", "");
				user.put("recommendCode", request.param.getString("recommendCode"));
				user.put("autoLoginToken", UUID.randomUUID().toString().replace("-", ""));
				s.records("users").add(user);
				JSONObject res = new JSONObject();
				res.put("autoLoginToken", user.getString("autoLoginToken"));
				return res;
			}
		});
		// 找回密码：设置新密码
		s.handle("10020/103", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject user = find("users", "phoneNo", request.param.getString("phoneNo"));
				if (user == null) {
					throw new Fault(KIND_FAIL_TOAST, "该手机号未注册");
				}
				useSmsCode(user.getString("phoneNo"), "forget", request.param.getString("smsCode"), true);
				user.put("password", request.param.getString("password"));
				return new JSONObject();
			}
		});
		// 注册协议
		s.handle("10020/108", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject res = new JSONObject();
				res.put("url", s.getUrl() + "/protocol/register.html");
				return res;
			}
		});
		// 邀请码
		s.handle("10020/109", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				if (!s.records("inviteCodes").contains(request.param.getString("inviteCode"))) {
					throw new Fault(HospitalServer.KIND_FAIL, "邀请码无效，是否不使用邀请码继续注册？");
				}
				return true;
			}
		});
		// 手机号是否已注册
		s.handle("10020/110", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONObject res = new JSONObject();
				res.put("flag", find("users", "phoneNo", request.param.getString("phoneNo")) != null);
				return res;
			}
		});
	}

	/**
	 * 校验type类（register、forget）发给该手机号的验证码，used为true时校验后作废
	 */
	private void useSmsCode(String phoneNo, String type, String smsCode, boolean used) throws Fault {
		for (Iterator<Object> it = s.records("smsCodes").iterator(); it.hasNext();) {
			JSONObject code = (JSONObject) it.next();
			if (code.getString("phoneNo").equals(phoneNo) && code.getString("type").equals(type)
					&& code.getString("smsCode").equals(smsCode)) {
				if (used) {
					it.remove();
				}
				return;
			}
		}
		throw new Fault(HospitalServer.KIND_FAIL, "验证码错误");
	}

	/**
	 * 短信、语音、图形验证码
	 */
	private void addCodeHandlers() {
		String[][] sends = { { "10020/104", "register" }, { "10020/105", "forget" }, { "80250/101", "register" }, { "80250/102", "forget" } };
		for (final String[] send : sends) {
			s.handle(send[0], new Handler() {
				@Override
				public Object handle(Request request) throws Fault {
					String phoneNo = request.param.getString("phoneNo");
					if ("forget".equals(send[1]) && find("users", "phoneNo", phoneNo) == null) {
						throw new Fault(HospitalServer.KIND_FAIL, "该手机号未注册");
					}
					JSONObject code = new JSONObject();
					code.put("phoneNo", phoneNo);
					code.put("type", send[1]);
					code.put("smsCode", newCode(6));
					s.records("smsCodes").add(code);
					return true;
				}
			});
		}
		String[][] checks = { { "10020/106", "register" }, { "10020/107", "forget" } };
		for (final String[] check : checks) {
			s.handle(check[0], new Handler() {
				@Override
				public Object handle(Request request) throws Fault {
					useSmsCode(request.param.getString("phoneNo"), check[1], request.param.getString("smsCode"), false);
					return true;
				}
			});
		}
		// 图形验证码：4位数字的PNG，Base64
		s.handle("10020/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				s.records("imageCodes").remove(find("imageCodes", "codeType", request.param.getString("codeType")));
				JSONObject code = new JSONObject();
				code.put("codeType", request.param.getString("codeType"));
				code.put("imageCode", newCode(4));
				s.records("imageCodes").add(code);
				return drawCode(code.getString("imageCode"));
			}
		});
		// 校验图形验证码：登录类验证通过后解除登录限制
		s.handle("10020/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String codeType = request.param.getString("codeType");
				JSONObject code = find("imageCodes", "codeType", codeType);
				s.records("imageCodes").remove(code);
				if (code == null || !code.getString("imageCode").equals(request.param.getString("imageCode"))) {
					throw new Fault(HospitalServer.KIND_FAIL, "图形验证码错误");
				}
				if ("login".equals(codeType)) {
					loginFails = 0;
				}
				return true;
			}
		});
	}

	private static String drawCode(String code) throws Fault {
		int scale = 6;
		BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int col = x / scale - 1;
				int row = y / scale - 1;
				boolean on = false;
				if (col >= 0 && col % 4 < 3 && row >= 0 && row < 5) {
					int bits = DIGITS[code.charAt(col / 4) - '0'];
					on = (bits >> (3 * (4 - row) + (2 - col % 4)) & 1) == 1;
				}
				image.setRGB(x, y, on ? 0x1E88E5 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new Fault(HospitalServer.KIND_FAIL, e.getMessage());
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * 头像、即时通讯账号、推送设置、用户关注与就诊人数量
	 */
	private void addUserHandlers() {
		s.handle("10010/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONObject user = find("users", "usId", request.usId());
				user.put("headPhoto", s.getUrl() + "/head/" + user.getString("usId") + "/" + request.param.getString("fileName"));
				JSONObject res = new JSONObject();
				res.put("headPhoto", user.getString("headPhoto"));
				return res;
			}
		});
		s.handle("10030/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				request.usId();
				String id = "D".equals(request.param.getString("userType"))
						? "d" + request.param.getString("docId") : "u" + request.param.getString("userId");
				JSONObject res = new JSONObject();
				res.put("accid", id);
				res.put("token", "im" + id);
				return res;
			}
		});
		s.handle("10040/100", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return find("pushSets", "usId", request.usId());
			}
		});
		s.handle("10040/101", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject set = find("pushSets", "usId", usId);
				if (set == null) {
					set = new JSONObject();
					set.put("usId", usId);
					set.put("setId", s.records("pushSets").size() + 1L);
					s.records("pushSets").add(set);
				}
				set.put("pushSet", request.param.getIntValue("pushSet"));
				return true;
			}
		});
		// 就诊人数、关注医生数（未登录时都为0）
		s.handle("80010/310", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.headers.getFirst("access_token") == null ? "" : request.usId();
				JSONObject res = new JSONObject();
				res.put("patNum", findAll("patients", usId).size());
				res.put("storeupDocNum", findAll("follows", usId).size());
				return res;
			}
		});
	}

	/**
	 * 收货地址：省市区、街道，增、改、查、删（记录在recvAddrs，名称按编码从provinces、streets补全）
	 */
	private void addAddrHandlers() {
		s.handle("80200/101", new Handler() {
			@Override
			public Object handle(Request request) {
				return s.records("provinces");
			}
		});
		s.handle("80200/100", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray result = new JSONArray();
				for (Object item : s.records("streets")) {
					if (((JSONObject) item).getString("amParentcode").equals(request.param.getString("amCode"))) {
						result.add(item);
					}
				}
				return result;
			}
		});
		Handler save = new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String usId = request.usId();
				JSONObject param = request.param;
				JSONObject addr;
				if (param.get("uaId") == null) {
					addr = new JSONObject();
					addr.put("uaId", s.records("recvAddrs").size() + 1001L);
					addr.put("usId", usId);
					addr.put("defaulted", findAll("recvAddrs", usId).isEmpty());
					s.records("recvAddrs").add(addr);
				} else {
					addr = ownAddr(usId, param.getLong("uaId"));
					if (param.getBooleanValue("defaulted")) {
						for (Object other : findAll("recvAddrs", usId)) {
							((JSONObject) other).put("defaulted", false);
						}
					}
					addr.put("defaulted", param.getBooleanValue("defaulted"));
				}
				for (String key : new String[] { "name", "phone", "telephone", "zipcode", "detail", "province", "city", "area", "street" }) {
					addr.put(key, param.getString(key));
				}
				addr.put("provinceName", null);
				addr.put("cityName", null);
				addr.put("areaName", null);
				for (Object p : s.records("provinces")) {
					JSONObject province = (JSONObject) p;
					if (province.getString("provinceCode").equals(addr.getString("province"))) {
						addr.put("provinceName", province.getString("provinceName"));
						for (Object c : province.getJSONArray("cities")) {
							JSONObject city = (JSONObject) c;
							if (city.getString("cityCode").equals(addr.getString("city"))) {
								addr.put("cityName", city.getString("cityName"));
								for (Object a : city.getJSONArray("areas")) {
									if (((JSONObject) a).getString("areaCode").equals(addr.getString("area"))) {
										addr.put("areaName", ((JSONObject) a).getString("areaName"));
									}
								}
							}
						}
					}
				}
				JSONObject street = find("streets", "amCode", addr.getString("street"));
				addr.put("streetName", street == null ? null : street.getString("amName"));
				return addr;
			}
		};
		s.handle("80200/102", save);
		s.handle("80200/103", save);
		s.handle("80200/105", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				return page(findAll("recvAddrs", request.usId()), request.param);
			}
		});
		s.handle("80200/106", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				s.records("recvAddrs").remove(ownAddr(request.usId(), request.param.getLong("uaId")));
				return true;
			}
		});
	}

	private JSONObject ownAddr(String usId, Long uaId) throws Fault {
		JSONObject addr = find("recvAddrs", "uaId", uaId);
		if (addr == null || !usId.equals(addr.getString("usId"))) {
			throw new Fault(HospitalServer.KIND_FAIL, "收货地址不存在");
		}
		return addr;
	}

	/**
	 * 订单中心（各类订单按下单时间倒序，按订单类型筛选，CONSULT为各类咨询）与我的复诊卡（按医生、复诊卡与状态筛选）
	 */
	private void addOrderHandlers() {
		s.handle("90230/110", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				String searchType = request.param.getString("searchType");
				JSONArray result = new JSONArray();
				for (Object item : orders(request.usId())) {
					String bizType = ((JSONObject) item).getString("bizType");
					boolean consult = !Arrays.asList("REG", "PAYMENT", "DRUG", "OLT", "REVISIT_CARD").contains(bizType);
					if ("ALL".equals(searchType) || bizType.equals(searchType) || ("CONSULT".equals(searchType) && consult)) {
						result.add(item);
					}
				}
				Collections.sort(result, new Comparator<Object>() {
					@Override
					public int compare(Object a, Object b) {
						return ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime"));
					}
				});
				return page(result, request.param);
			}
		});
		s.handle("80240/120", new Handler() {
			@Override
			public Object handle(Request request) throws Fault {
				JSONArray statusList = request.param.getJSONArray("statusList");
				JSONArray result = new JSONArray();
				for (Object item : revisitCards(request.usId())) {
					JSONObject card = (JSONObject) item;
					if ((statusList == null || statusList.isEmpty() || statusList.contains(card.getString("status")))
							&& matches(card, request.param, "docId") && matches(card, request.param, "rprId")) {
						result.add(item);
					}
				}
				return page(result, request.param);
			}
		});
	}

	private static boolean matches(JSONObject record, JSONObject param, String key) {
		return param.get(key) == null || param.getString(key).equals(record.getString(key));
	}

	/** 该业务（PayBizType）的支付订单已支付 */
	private boolean paid(int bizType, Object bizId) {
		for (Object item : s.records("payOrders")) {
			JSONObject pay = (JSONObject) item;
			if (pay.getIntValue("bizType") == bizType && bizId.toString().equals(pay.getString("bizId"))
					&& pay.getIntValue("tradeStatus") == PayHandlers.PAID) {
				return true;
			}
		}
		return false;
	}

	/** 用户的复诊卡：待支付（NEW）的卡支付后可使用 */
	private JSONArray revisitCards(String usId) {
		JSONArray cards = findAll("revisitCards", usId);
		for (Object item : cards) {
			JSONObject card = (JSONObject) item;
			if ("NEW".equals(card.getString("status")) && paid(BIZ_REVISIT_CARD, card.get("rprId"))) {
				card.put("status", "VALID");
			}
		}
		return cards;
	}

	/**
	 * 用户的订单，按订单中心的格式（OrderCenterRes，content为该类订单内容的JSON）：挂号、门诊缴费的支付订单、购药、
	 * 在线诊疗、咨询、复诊卡
	 */
	private JSONArray orders(String usId) {
		JSONArray orders = new JSONArray();
		for (Object item : findAll("registrations", usId)) {
			JSONObject reg = (JSONObject) item;
			orders.add(order(reg, reg.get("regId"), "REG", "预约挂号", reg.get("cost"), content(reg, "expectDate", "dayType",
					"expectStime", "expectEtime", "takeIndex", "expiredStatus", "regStatus", "payStatus", "olPayFlag", "payCountDown")));
		}
		for (Object item : findAll("payOrders", usId)) {
			JSONObject pay = (JSONObject) item;
			if (pay.getIntValue("bizType") == BIZ_SELFPAY) {
				JSONObject content = new JSONObject();
				content.put("payStatus", pay.get("tradeStatus"));
				content.put("selfFee", pay.get("amount"));
				JSONObject order = order(pay, pay.get("orderId"), "PAYMENT", "门诊缴费", pay.get("amount"), content);
				order.put("createTime", pay.get("tradeTime"));
				order.put("payTime", pay.get("tradeTime"));
				orders.add(order);
			}
		}
		for (Object item : findAll("drugOrders", usId)) {
			JSONObject drug = (JSONObject) find("drugMatches", "matchId", ((JSONObject) item).get("matchId")).clone();
			drug.putAll((JSONObject) item);
			JSONObject order = order(drug, drug.get("orderNo"), "DRUG", "网上购药", drug.get("totalFee"), content(drug, "dpName"));
			// 药店接单（有药店订单号）的订单已支付
			order.put("orderStatusName", drug.get("dpOrderNo") != null || paid(BIZ_DRUG, drug.get("orderNo")) ? "已支付" : "待支付");
			orders.add(order);
		}
		for (Object item : findAll("onlineRegs", usId)) {
			JSONObject reg = (JSONObject) item;
			orders.add(order(reg, reg.get("regId"), "OLT", "在线诊疗", reg.get("cost"),
					content(reg, "regStatus", "payStatus", "oltStatus", "payCountDown", "patWords")));
		}
		for (Object item : findAll("consultations", usId)) {
			JSONObject cons = (JSONObject) item;
			JSONObject order = order(cons, cons.get("consId"), cons.getString("consType"), cons.getString("consTypeName"),
					cons.get("consPrice"), content(cons, "consStatus", "endType", "patWords"));
			order.put("orderStatusName", cons.get("consStatusName"));
			orders.add(order);
		}
		for (Object item : revisitCards(usId)) {
			JSONObject card = (JSONObject) find("doctors", "docId", ((JSONObject) item).get("docId")).clone();
			card.put("docName", card.get("name"));
			card.putAll((JSONObject) item);
			JSONObject content = new JSONObject();
			content.put("cardType", card.getString("revisitTimes") + card.getString("revisitUnit"));
			// 订单中心的复诊卡状态：待支付为WAIT_PAY
			content.put("status", "NEW".equals(card.getString("status")) ? "WAIT_PAY" : card.getString("status"));
			orders.add(order(card, card.get("rprId"), "REVISIT_CARD", "复诊卡", card.get("price"), content));
		}
		return orders;
	}

	/** 订单中心的一条订单：医院、科室、医生、就诊人与下单时间取自业务记录（缺的名称按编号补全） */
	private JSONObject order(JSONObject record, Object bizId, String bizType, String bizName, Object orderFee, JSONObject content) {
		JSONObject order = new JSONObject();
		for (String key : new String[]{"createTime", "docId", "docName", "headPhoto", "mediLevelName", "hosId", "hosName", "deptName",
				"patId", "patName"}) {
			order.put(key, record.get(key));
		}
		JSONObject hospital = find("hospitals", "hosId", record.get("hosId"));
		JSONObject patient = find("patients", "patId", record.get("patId"));
		order.putIfAbsent("hosName", hospital == null ? null : hospital.get("name"));
		order.putIfAbsent("deptName", record.get("sectName"));
		order.putIfAbsent("patName", patient == null ? null : patient.get("patName"));
		order.put("bizId", bizId);
		order.put("bizType", bizType);
		order.put("bizName", bizName);
		order.put("orderFee", orderFee);
		order.put("content", content.toJSONString());
		return order;
	}

	private static JSONObject content(JSONObject record, String... keys) {
		JSONObject content = new JSONObject();
		for (String key : keys) {
			content.put(key, record.get(key));
		}
		return content;
	}
}
