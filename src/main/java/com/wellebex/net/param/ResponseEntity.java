/*
 * Carries one response from the background thread to the listener. execute() fills the request
 * echo and the raw text, JsonParser.parse fills status, kind, message, time and data, and the
 * session manager sees it before the listener does.
 */
package com.wellebex.net.param;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;

import java.util.List;

/**
 * 响应实体：服务端报文（kind、message、data、time）解析后的结果，以及发出请求时的地址、参数和上下文
 */
public class ResponseEntity {

	/**
	 * 响应状态：成功，或失败（服务端返回错误码，或网络异常）
	 */
	public enum ResponseStatus {
		RES_SUCCESS, RES_FAIL
	}

	/**
	 * Starts as failure, so a response counts as a success only if something sets it explicitly.
	 */
	private ResponseStatus netStatus = ResponseStatus.RES_FAIL;

	private String url;

	private Context context;

	/**
	 * 请求参数
	 */
	private BaseJSONObject jsonData;

	/**
	 * 服务端返回的原始报文
	 */
	private String result;

	/**
	 * execute() sets this to "-1" for network, HTTP status or parsing failures.
	 */
	private String kind;

	/**
	 * On those failures it holds the generic network-error text from resources.
	 */
	private String message;

	private String time;

	/**
	 * Paired with dataList, matching the object and list arguments of the request listeners.
	 */
	private Object data;

	private List<?> dataList;

	public ResponseStatus getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(ResponseStatus netStatus) {
		this.netStatus = netStatus;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public BaseJSONObject getJsonData() {
		return jsonData;
	}

	public void setJsonData(BaseJSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public List<?> getDataList() {
		return dataList;
	}

	public void setDataList(List<?> dataList) {
		this.dataList = dataList;
	}
}
