package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;

/**
 * STAND-IN (stubs/): the hospital server's answers for the hospital map and the service window: a hospital's phone
 * numbers (HosRequestManager.getTelInfos 80050/603), the service window's menus (MainRequestManager
 * .getServiceWindowMenuRes 80010/113, the same for every hospital) and its messages (ServicewindowRequestManager
 * .getMessageListRes 80010/114: the hospital's articles, {list, total}). Seed records in navi-data.json: "hosTels",
 * "serviceWindowMenus", "serviceWindowArticles", and the app parameter isNeedGetDeptsByDistrict (offices are chosen
 * per district).
 */
public class NaviHandlers {

	public static void register(final HospitalServer s) throws IOException {
		s.addData("navi-data.json");
		s.handle("80050/603", new Handler() {
			@Override
			public Object handle(Request request) {
				return ofHos(s.records("hosTels"), request.param.get("hosId"));
			}
		});
		s.handle("80010/113", new Handler() {
			@Override
			public Object handle(Request request) {
				return s.records("serviceWindowMenus");
			}
		});
		s.handle("80010/114", new Handler() {
			@Override
			public Object handle(Request request) {
				JSONArray articles = ofHos(s.records("serviceWindowArticles"), request.param.get("hosId"));
				JSONObject res = new JSONObject();
				res.put("list", articles);
				res.put("total", articles.size());
				return res;
			}
		});
	}

	private static JSONArray ofHos(JSONArray records, Object hosId) {
		JSONArray result = new JSONArray();
		for (Object item : records) {
			if (hosId != null && hosId.toString().equals(((JSONObject) item).getString("hosId"))) {
				result.add(item);
			}
		}
		return result;
	}
}
