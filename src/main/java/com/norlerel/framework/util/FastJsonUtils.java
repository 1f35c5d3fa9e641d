package com.norlerel.framework.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson helpers for the data part of server answers.
 */
public class FastJsonUtils {

	/**
	 * @return the parsed list; an empty list when json is empty
	 */
	public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
		List<T> list = JSON.parseArray(json, clazz);
		return list == null ? new ArrayList<T>() : list;
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
