package com.oblenia.wangcaicat.extend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSONObject whose nested objects come back as MyJSONObject, so callers can chain
 * getJSONObject calls. Key order is kept as parsed.
 */
public class MyJSONObject extends JSONObject {

	public MyJSONObject(String json) throws JSONException {
		super(json);
	}

	private MyJSONObject(JSONObject copyFrom) throws JSONException {
		super(copyFrom, names(copyFrom));
	}

	private static String[] names(JSONObject o) {
		List<String> list = new ArrayList<String>();
		Iterator<String> it = o.keys();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Throws when the value is missing or is not an object.
	 */
	@Override
	public MyJSONObject getJSONObject(String name) throws JSONException {
		JSONObject o = super.getJSONObject(name);
		if (o instanceof MyJSONObject) {
			return (MyJSONObject) o;
		}
		return new MyJSONObject(o);
	}
}
