/*
 * Plain mutable holder for one request; CloudUtil.ajax fills the url and body, and the same entity
 * can be passed again when a request is resent.
 */
package com.wellebex.net.param;

import com.wellebex.abs.param.BaseJSONObject;

import java.util.Map;

/**
 * 请求实体：地址、请求头、请求参数与返回数据类型，会话处理重发请求时复用
 */
public class RequestEntity {

	private String url;

	/**
	 * May be null; entries with null values are not sent.
	 */
	private Map<String, String> header;

	private BaseJSONObject jsonData;

	private Class<?> resClass;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public void setHeader(Map<String, String> header) {
		this.header = header;
	}

	public BaseJSONObject getJsonData() {
		return jsonData;
	}

	public void setJsonData(BaseJSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public Class<?> getResClass() {
		return resClass;
	}

	public void setResClass(Class<?> resClass) {
		this.resClass = resClass;
	}
}
