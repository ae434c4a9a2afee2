package com.talmevo.app.config;

import org.json.JSONArray;

/**
 * The array twin of ConfigObject: wraps a JSONArray, an empty one when none is given.
 */
public class ConfigArray {
	JSONArray jsonArray;

	/**
	 * Starts with an empty array, so a default-built instance never holds null.
	 */
	public ConfigArray() {
		super();
		jsonArray = new JSONArray();
	}

	public ConfigArray(JSONArray jsonArray) {
		super();
		this.jsonArray = jsonArray;
	}
}
