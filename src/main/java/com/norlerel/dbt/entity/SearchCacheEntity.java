/*
 * Serializable wrapper around the list of past search strings, so the whole history can be stored
 * and restored as one object.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史缓存
 */
public class SearchCacheEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; entries keep the order of the list the caller supplies.
	 */
	private List<String> text;

	public List<String> getText() {
		return text;
	}

	public void setText(List<String> text) {
		this.text = text;
	}
}
