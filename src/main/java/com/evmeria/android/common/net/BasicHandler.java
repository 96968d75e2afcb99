/*
 * Converts org.json trees into plain Java values. parse(JSONObject) fills the map and
 * parse(JSONArray) fills the list, recursing so that nested objects become BaseBean, nested arrays
 * become ArrayList, and every other value is stored as its String form. Both start empty, so
 * getMap and getList do not return null, and isHasData is true when either holds anything.
 */
package com.evmeria.android.common.net;

import com.evmeria.android.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON对象转成BaseBean, 数组转成ArrayList, 其他值转成String (null值不保存)
 */
public class BasicHandler implements DefaultJSONData {
	private BaseBean map = new BaseBean();
	private List<Object> list = new ArrayList<Object>();

	@Override
	public void parse(JSONObject json) {
		map = toBean(json);
	}

	@Override
	public void parse(JSONArray json) {
		list = toList(json);
	}

	@Override
	public List<Object> getList() {
		return list;
	}

	@Override
	public BaseBean getMap() {
		return map;
	}

	@Override
	public boolean isHasData() {
		return !map.isEmpty() || !list.isEmpty();
	}

	private static BaseBean toBean(JSONObject json) {
		BaseBean bean = new BaseBean();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = String.valueOf(keys.next());
			Object value = toValue(json.opt(key));
			// Keys whose value is null or JSONObject.NULL are left out, so getStr returns "" for
			// them.
			if (value != null)
				bean.set(key, value);
		}
		return bean;
	}

	private static ArrayList<Object> toList(JSONArray json) {
		ArrayList<Object> items = new ArrayList<Object>();
		for (int i = 0; i < json.length(); i++) {
			// Array elements are kept even when null, so positions match the JSON array.
			items.add(toValue(json.opt(i)));
		}
		return items;
	}

	private static Object toValue(Object value) {
		if (value == null || value == JSONObject.NULL)
			return null;
		if (value instanceof JSONObject)
			return toBean((JSONObject) value);
		if (value instanceof JSONArray)
			return toList((JSONArray) value);
		// Numbers and booleans become strings, for example 3 becomes "3", which BaseBean.getInt
		// parses back.
		return String.valueOf(value);
	}
}
