/*
 * Contract for turning a parsed JSON response into a map or a list, with isHasData telling whether
 * either was filled.
 */
package com.evmeria.android.common.net;

import com.evmeria.android.common.bean.BaseBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返回的JSON数据的解析
 */
public interface DefaultJSONData {

	void parse(JSONObject json);

	void parse(JSONArray json);

	List<Object> getList();

	/**
	 * @return 解析出的对象, 没有时为空的BaseBean, 不为null
	 */
	BaseBean getMap();

	boolean isHasData();
}
