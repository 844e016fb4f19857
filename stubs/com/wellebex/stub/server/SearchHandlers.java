package com.wellebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stub.server.HospitalServer.Handler;
import com.wellebex.stub.server.HospitalServer.Request;

import java.io.IOException;

/**
 * STAND-IN (stubs/): the hospital server's global search (SearchRequestManager.searchAllRes, 80220/300). It looks for
 * the word "searchKey" in the stand-in's own records: doctors (name, office, speciality, hospital), offices, hospitals
 * and questions, optionally within filter.hosId, and answers {doc, hos, yunsect, qa}, each {list, total, hasNextPage}
 * (pageNum from 1 and pageSize; no pageSize: all). A kind with no match is left out; the word is marked in the texts
 * as the app shows it (html). Seed records in search-data.json: two more doctors, and per hospital its service bit
 * mask, medical-insurance flag and coordinates ("hosSearchInfos").
 */
public class SearchHandlers {

	private static final String MARK = "<font color=\"#1E88E5\">%s</font>";

	private final HospitalServer s;

	private SearchHandlers(HospitalServer s) {
		this.s = s;
	}

	public static void register(HospitalServer s) throws IOException {
		s.addData("search-data.json");
		final SearchHandlers h = new SearchHandlers(s);
		s.handle("80220/300", new Handler() {
			@Override
			public Object handle(Request request) {
				return h.search(request.param);
			}
		});
	}

	private JSONObject search(JSONObject param) {
		String key = param.getString("searchKey");
		JSONObject filter = param.getJSONObject("filter");
		Object hosId = filter == null ? null : filter.get("hosId");
		JSONArray docs = new JSONArray();
		JSONArray sects = new JSONArray();
		JSONArray hos = new JSONArray();
		JSONArray qas = new JSONArray();
		for (Object item : s.records("doctors")) {
			JSONObject doc = (JSONObject) item;
			if (inHos(doc, hosId) && has(key, doc, "name", "sectName", "goodAt", "hosName")) {
				JSONObject res = new JSONObject();
				res.put("docId", doc.get("docId"));
				res.put("name", mark(doc.getString("name"), key));
				res.put("headPhoto", doc.get("headPhoto"));
				res.put("regCount", doc.get("regCount"));
				res.put("goodAt", mark(doc.getString("goodAt"), key));
				res.put("sectId", doc.get("sectId"));
				res.put("sectName", mark(doc.getString("sectName"), key));
				res.put("hosName", doc.get("hosName"));
				res.put("mediLevelName", doc.get("mediLevelName"));
				// 位0：预约挂号，位1：在线咨询(业务中有CONS)
				boolean cons = false;
				for (Object biz : doc.containsKey("bizList") ? doc.getJSONArray("bizList") : new JSONArray()) {
					cons |= "CONS".equals(((JSONObject) biz).getString("bizType"));
				}
				res.put("bizBitMask", "000000" + (cons ? "1" : "0") + "1");
				docs.add(res);
			}
		}
		for (Object item : s.records("offices")) {
			JSONObject office = (JSONObject) item;
			if (inHos(office, hosId) && has(key, office, "deptName")) {
				JSONObject res = new JSONObject();
				res.put("sectId", office.get("deptId"));
				res.put("name", mark(office.getString("deptName"), key));
				res.put("type", 0);
				sects.add(res);
			}
		}
		for (Object item : s.records("hospitals")) {
			JSONObject hospital = (JSONObject) item;
			if (inHos(hospital, hosId) && has(key, hospital, "name")) {
				JSONObject res = (JSONObject) hospital.clone();
				res.put("name", mark(hospital.getString("name"), key));
				for (Object info : s.records("hosSearchInfos")) {
					if (hospital.getString("hosId").equals(((JSONObject) info).getString("hosId"))) {
						res.putAll((JSONObject) info);
					}
				}
				hos.add(res);
			}
		}
		for (Object item : s.records("questionAnswers")) {
			JSONObject qa = (JSONObject) item;
			if (hosId == null && has(key, qa, "symptom")) {
				JSONObject res = new JSONObject();
				res.put("qaId", qa.get("qaId"));
				res.put("symptom", mark(qa.getString("symptom"), key));
				res.put("visitorNum", qa.get("visitorNum"));
				res.put("docName", qa.get("docName"));
				res.put("docHeadPhoto", qa.get("headPhoto"));
				res.put("docMediLevelName", qa.get("mediLevelName"));
				JSONArray tags = new JSONArray();
				for (Object tag : qa.getJSONArray("tagInfo")) {
					tags.add(((JSONObject) tag).get("name"));
				}
				res.put("tags", tags);
				qas.add(res);
			}
		}
		JSONObject result = new JSONObject();
		result.put("doc", page(docs, param));
		result.put("yunsect", page(sects, param));
		result.put("hos", page(hos, param));
		result.put("qa", page(qas, param));
		return result;
	}

	private static boolean inHos(JSONObject record, Object hosId) {
		return hosId == null || hosId.toString().equals(record.getString("hosId"));
	}

	private static boolean has(String key, JSONObject record, String... fields) {
		for (String field : fields) {
			if (key != null && record.getString(field) != null && record.getString(field).contains(key)) {
				return true;
			}
		}
		return false;
	}

	private static String mark(String text, String key) {
		return text == null ? null : text.replace(key, String.format(MARK, key));
	}

	/** 第pageNum页(从1开始)：{list, total, hasNextPage}；没有匹配时为null */
	private static JSONObject page(JSONArray all, JSONObject param) {
		if (all.isEmpty()) {
			return null;
		}
		int pageNum = Math.max(param.getIntValue("pageNum"), 1);
		int pageSize = param.getIntValue("pageSize") > 0 ? param.getIntValue("pageSize") : all.size();
		int from = Math.min((pageNum - 1) * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		JSONObject res = new JSONObject();
		res.put("list", new JSONArray(all.subList(from, to)));
		res.put("total", all.size());
		res.put("hasNextPage", to < all.size());
		return res;
	}
}
