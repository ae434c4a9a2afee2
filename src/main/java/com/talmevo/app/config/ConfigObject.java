/*
 * Wraps an org.json JSONObject and reads values so that a key with the "~android" suffix, when
 * present, takes precedence over the plain key. Most typed getters catch the failure, log it and
 * return a fallback: false, -1, an empty string, an empty ConfigObject or ConfigArray, or null for
 * maps. get and getLong instead pass JSONException to the caller. merge overwrites this object's
 * top-level entries with another instance's.
 */
package com.talmevo.app.config;

import de.bellavo.android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigObject {
	JSONObject jsonObject;
	
	public ConfigObject() {
		super();
		jsonObject = new JSONObject();
	}
	
	/**
	 * Malformed JSON is logged and leaves an empty object instead of throwing.
	 */
	public ConfigObject(String json) {
		super();
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			Log.d(e);
			jsonObject = new JSONObject();
		}
	}
	
	/**
	 * Keeps the given JSONObject reference, so merge writes into the same object any other holder
	 * sees.
	 */
	public ConfigObject(JSONObject jsonObject) {
		super();
		this.jsonObject = jsonObject;
	}
	
	public Object get(String name) throws JSONException {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		// Example: for "color", a "color~android" entry wins over "color"; if neither exists,
		// JSONObject.get throws to the caller.
		return jsonObject.has(namekey) ? jsonObject.get(namekey) : jsonObject.get(name);
	}

	public boolean getBoolean(String name) {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		boolean result = false;
		try {
			result =  jsonObject.has(namekey) ? jsonObject.getBoolean(namekey) : jsonObject.getBoolean(name);
		} catch (JSONException e) {
			Log.d(e);
		}
		return result;
	}
	
	public double getDouble(String name) {
		// A missing or non-numeric value returns -1, which a caller cannot tell apart from a
		// stored -1.
		double result = -1;
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		try {
			if (jsonObject.has(namekey)) {
				result = jsonObject.getDouble(namekey);
			} else {
				result = jsonObject.getDouble(name);
			}
		} catch (Exception e) {
			Log.d(e);
		}
		return result;
	}
	
	public int getInt(String name) {
		int result = -1;
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		try {
			if (jsonObject.has(namekey)) {
				result = jsonObject.getInt(namekey);
			} else {
				result = jsonObject.getInt(name);
			}
		} catch (Exception e) {
			Log.d(e);
		}
		return result;

	}
	
	public ConfigArray getConfigArray(String name) {
		// Starts empty, so a missing or non-array value yields an empty ConfigArray rather than
		// null.
		ConfigArray result = new ConfigArray();
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		try {
			if (jsonObject.has(namekey)) {
				result = new ConfigArray(jsonObject.getJSONArray(namekey));
			} else {
				result = new ConfigArray(jsonObject.getJSONArray(name));
			}
		} catch (Exception e) {
			Log.d(e);
		}
		return result;
	}
	
	public ConfigObject getConfigObject(String name) {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		ConfigObject object;
		try {
			object = jsonObject.has(namekey) ? new ConfigObject(jsonObject.getJSONObject(namekey)) : new ConfigObject(jsonObject.getJSONObject(name));
		} catch (JSONException e) {
			Log.d(e);
			object = new ConfigObject();
		}
		return object;
	}
	
	/**
	 * Unlike the other typed getters, a missing or non-numeric value throws JSONException here.
	 */
	public long getLong(String name) throws JSONException {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		return jsonObject.has(namekey) ? jsonObject.getLong(namekey) : jsonObject.getLong(name);
	}

	public String getString(String name) {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		String s;
		try {
			s = jsonObject.has(namekey) ? jsonObject.getString(namekey) : jsonObject.getString(name);
		} catch (JSONException e) {
			Log.d(e);
			s = "";
		}
		return s;
	}
	
	/**
	 * Picks the suffixed key first, then delegates without swapping keys and values.
	 */
	public HashMap<String, String> getHashMap(String name) {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		return jsonObject.has(namekey) ? getHashMap(namekey, false) : getHashMap(name, false);
	}
	
	/**
	 * Does no "~android" lookup itself; each value is read with getString. With switchEntries true
	 * the map is inverted, so duplicate values keep only one of their keys. A missing or
	 * non-object entry returns null.
	 */
	public HashMap<String, String> getHashMap(String name, boolean switchEntries) {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			JSONObject mapObject = jsonObject.getJSONObject(name);

			Iterator<String> iterator = mapObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();

				String value = mapObject.getString(key);
				map.put(key, value);
			}
			if (switchEntries) {
				HashMap<String, String> mapSwitched = new HashMap<String, String>();
				for (String key : map.keySet()) {
					mapSwitched.put(map.get(key), key);
				}
				map = mapSwitched;
			}
		} catch (JSONException e) {
			Log.d(e);
			map = null;
		}
		return map;
	}

	@Override
	public int hashCode() {
		return jsonObject.hashCode();
	}

	public boolean has(String name) {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		// True when either the suffixed or the plain key exists.
		return jsonObject.has(namekey) ? jsonObject.has(namekey) : jsonObject.has(name);
	}

	public boolean isNull(String name) {
		String namesuffix = "~android";
		String namekey = name + namesuffix;
		// JSONObject.isNull is also true for an absent key, so without a suffixed entry the result
		// depends only on the plain key.
		return jsonObject.has(namekey) ? jsonObject.isNull(namekey) : jsonObject.isNull(name);
	}

	/**
	 * Returns raw keys, including suffixed ones, without resolving them.
	 */
	public Iterator<String> keys() {
		return jsonObject.keys();
	}

	public int length() {
		return jsonObject.length();
	}

	public JSONArray names() {
		return jsonObject.names();
	}

	/**
	 * Entries are copied as they stand, suffixed keys included; a nested object replaces the
	 * existing value whole rather than being merged recursively.
	 */
	public void merge(ConfigObject instanceConfig) {
		Iterator<String> keys = instanceConfig.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				jsonObject.put(key, instanceConfig.jsonObject.get(key));
			} catch (JSONException e) {
				Log.d(e);
			}
		}
	}
	
	@Override
	public String toString() {
		return jsonObject.toString();
	}
}
