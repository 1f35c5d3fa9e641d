/*
 * Serializable holder of a single unread message count.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class NewMessageCountsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
