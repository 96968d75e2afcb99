/*
 * Holds the result of one API call: a status that starts as NORMAL, the raw and encrypted texts, a
 * timestamp, and parsed data delegated to a BasicHandler.
 */
package com.evmeria.android.common.net;

import com.evmeria.android.common.bean.BaseBean;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class Response {
	private String encryptStr;
	private String jsonStr;
	private long timestamp;
	public ResponseState status = ResponseState.NORMAL;
	private DefaultJSONData defaultJSONData = new BasicHandler();

	public void parse(JSONObject json) {
		defaultJSONData.parse(json);
	}

	public void parse(JSONArray json) {
		defaultJSONData.parse(json);
	}

	public void setTime(long time) {
		timestamp = time;
	}

	public List<Object> getList() {
		return defaultJSONData.getList();
	}

	public BaseBean getMap() {
		return defaultJSONData.getMap();
	}

	/**
	 * Any status other than NORMAL counts as failure.
	 */
	public boolean success() {
		return status == ResponseState.NORMAL;
	}

	public boolean isHasData() {
		return defaultJSONData.isHasData();
	}

	/**
	 * An unset or non-positive timestamp yields the current time.
	 */
	public Date getTime() {
		if (timestamp > 0) {
			return new Date(timestamp);
		} else {
			return new Date();
		}
	}

	public String getEncryptStr() {
		return encryptStr;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	/**
	 * A null argument keeps the earlier value; other values are trimmed.
	 */
	public void setJsonStr(String jsonStr) {
		if (jsonStr != null)
			this.jsonStr = jsonStr.trim();
	}

	public void setEncryptStr(String encryptStr) {
		if (encryptStr != null)
			this.encryptStr = encryptStr.trim();
	}

}
