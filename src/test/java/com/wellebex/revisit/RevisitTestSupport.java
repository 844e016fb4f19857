package com.wellebex.revisit;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Shared step of the revisit / credit medical / article / comment tests: the last of the stand-in's records.
 */
final class RevisitTestSupport {

	private RevisitTestSupport() {
	}

	/**
	 * An empty list throws; the last record must be a JSONObject.
	 */
	static JSONObject last(List<Object> records) {
		return (JSONObject) records.get(records.size() - 1);
	}
}
