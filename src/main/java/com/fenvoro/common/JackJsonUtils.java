package com.fenvoro.common;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to the entities' public fields and back, with Jackson. Keys the entities lack are ignored.
 * A text that can't be read throws an unchecked exception, which the parsers catch.
 */
public final class JackJsonUtils {
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	private JackJsonUtils() {
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return mapper.readValue(json, clazz);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** An empty or null text gives an empty list. */
	public static <T> List<T> json2List(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0 || "null".equals(json.trim())) {
			return new ArrayList<T>();
		}
		try {
			CollectionType type = mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz);
			return mapper.readValue(json, type);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String toJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
