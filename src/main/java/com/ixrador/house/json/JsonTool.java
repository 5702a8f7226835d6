package com.ixrador.house.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON 转换: nested objects come back as Maps, arrays as Lists, whole numbers as Longs.
 */
public class JsonTool {

	private static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	public static Map<String, Object> toMap(String json) {
		return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
	}

	public static String toString(Map<String, Object> map) {
		return GSON.toJson(map);
	}
}
