/*
 * Extends the org.json JSONObject so the typed put overloads return this for chaining and rethrow
 * JSONException as the unchecked IllegalArgumentException. get returns null instead of throwing
 * for a missing key.
 */
package com.wellebex.abs.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数和页面间传参用的JSON对象：put和get不抛受检异常
 */
public class BaseJSONObject extends JSONObject {

	public BaseJSONObject() {
	}

	public BaseJSONObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public BaseJSONObject put(String name, boolean value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			// Rethrown unchecked so callers can chain puts without a try block.
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public BaseJSONObject put(String name, double value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			// For example, a NaN or infinite double is rejected by JSONObject and surfaces here as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public BaseJSONObject put(String name, int value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public BaseJSONObject put(String name, long value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	/**
	 * value为null时删除该键
	 */
	@Override
	public BaseJSONObject put(String name, Object value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	/**
	 * @return 没有该键时为null
	 */
	@Override
	public Object get(String name) {
		// opt returns null for absent keys, so callers test for null rather than catching
		// JSONException.
		return opt(name);
	}
}
