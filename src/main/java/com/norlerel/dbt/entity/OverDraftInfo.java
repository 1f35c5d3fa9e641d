/*
 * Serializable holder of one overdraft amount.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 透支信息
 */
public class OverDraftInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double money; // 负数为已透支金额

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
