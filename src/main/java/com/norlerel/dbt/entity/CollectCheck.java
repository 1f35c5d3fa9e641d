/*
 * Serializable flag telling whether an item is already collected.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 是否已收藏
 */
public class CollectCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean exist;

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}
}
