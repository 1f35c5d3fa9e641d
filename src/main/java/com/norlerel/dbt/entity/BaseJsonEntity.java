/*
 * Serializable envelope for an API reply. status and description are read directly, and data stays
 * as raw JSON text for a second parse into the real type.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 接口返回的统一格式：{status, description, data}，data保留为JSON文本
 */
public class BaseJsonEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status; // "1"为成功，"2"为无（更多）数据
	private String description; // 提示信息
	private String data;

	public BaseJsonEntity() {
	}

	/**
	 * For building a reply locally with only a message; status and data stay null.
	 */
	public BaseJsonEntity(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
