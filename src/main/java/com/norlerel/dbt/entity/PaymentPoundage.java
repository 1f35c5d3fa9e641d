/*
 * Serializable payment fee rule, giving a payment type, a rate in per mille and a fixed fee.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 支付手续费
 */
public class PaymentPoundage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paytype; // 支付方式名称
	private float rate; // 费率（千分比）
	/**
	 * The rate applies only when this is 0.
	 */
	private int money; // 固定手续费，0表示按费率收取

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
