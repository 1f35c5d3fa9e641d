/*
 * Serializable card transaction record with balance, amount and time, all kept as strings.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 消费卡收支明细
 */
public class ExpenseCardQueryDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String balance; // 交易后余额
	private String money; // 交易金额
	private String time; // 交易时间

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
