/*
 * Serializable city with a full name and a short spelling whose first letter is used for grouping.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;
	private String cityShort; // 简拼，首字母用于分组

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityShort() {
		return cityShort;
	}

	public void setCityShort(String cityShort) {
		this.cityShort = cityShort;
	}
}
