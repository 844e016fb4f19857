/*
 * A fluent builder for one analytics entry that turns a bp code and a business id into a JSON log
 * string, stamped with the time at which toLog is called.
 */
package com.wellebex.bridge.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条浏览统计日志：入口编码(AnalyticsBrCode)和相关业务ID
 */
public class CustomHsAnalyticsLogWrap {

	private String bpCode;
	private Object bizId;

	/**
	 * 新建一条日志
	 */
	public static CustomHsAnalyticsLogWrap getInstance() {
		return new CustomHsAnalyticsLogWrap();
	}

	public CustomHsAnalyticsLogWrap setBpCode(String bpCode) {
		this.bpCode = bpCode;
		return this;
	}

	public CustomHsAnalyticsLogWrap setBizId(Object bizId) {
		this.bizId = bizId;
		return this;
	}

	/**
	 * 日志内容(JSON)：bpCode、bizId和记录时间time(毫秒)
	 */
	public String toLog() throws JSONException {
		JSONObject log = new JSONObject();
		log.put("bpCode", bpCode);
		// org.json drops the key when the value is null, so an unset bizId is absent from the log.
		log.put("bizId", bizId);
		// The timestamp is taken when toLog runs, not when the builder was created.
		log.put("time", System.currentTimeMillis());
		return log.toString();
	}
}
