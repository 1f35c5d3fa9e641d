/*
 * Serializable group of seller picture addresses sharing one category label.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家图片分组
 */
public class SimpleSellerPic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cate; // 分类
	/**
	 * Picture addresses for this category, in the order supplied; null until set.
	 */
	private List<String> urls;

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
}
